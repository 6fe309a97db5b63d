package P;

/**
 * Stand-in for androidx.emoji2's background loader of the default emoji config: its context (a).
 */
public final class m_2 {
    public final Object a;

    public m_2(Object context) {
        this.a = context;
    }
}
