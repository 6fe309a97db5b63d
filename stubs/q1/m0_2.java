/* Stands in for media3-transformer's Transformer as its export listener uses it; nothing here builds one. */
package q1;

public abstract class m0_2 {
    public int y;
    public Object u;
    public Object t;
    public m1.f_2 r;
    public Listeners h;
    public B_2 z;

    public abstract boolean g();

    public abstract void h();

    public abstract boolean c();

    public abstract int f(d0.m_2 progressHolder);

    /** Falls back from the trim-optimized export to processing the whole input. */
    public abstract void processFullInput();

    public static void a(m0_2 transformer) {
        transformer.processFullInput();
    }

    public interface Listeners {
        void e(int eventFlag, x0.D_2 event);
    }
}
