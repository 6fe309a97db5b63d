package d;

import U.m_2;

import w4.l_2;

public final class b_2 {
    public final m_2 a;
    public final l_2 b;

    /**
     * Both fields are final and set only here.
     */
    public b_2(m_2 first, l_2 second) {
        this.a = first;
        this.b = second;
    }
}
