/* Stands in for a media3 merged Runnable (unidentified): its bodies are not in this code, it keeps its arguments only. */
package q1;

public final class f0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public f0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
