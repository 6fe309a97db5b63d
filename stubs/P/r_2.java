package P;

/**
 * Stand-in for androidx.emoji2's font request config: its loader (a).
 */
public final class r_2 {
    public final q_2 a;

    public r_2(q_2 loader) {
        this.a = loader;
    }
}
