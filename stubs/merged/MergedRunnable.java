/* Stands in for a media3 merged Runnable (unidentified): its bodies are not in this code, it keeps its arguments only. */
package merged;

public final class MergedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MergedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
