/* Stands in for a media3 merged Runnable (unidentified): its bodies are not in this code, it keeps its arguments only. */
package g0;

import player.ProcessingException;

public final class G_2 implements Runnable {
    public final int kind;
    public final a0_2 target;
    public final ProcessingException error;

    public G_2(int kind, a0_2 target, ProcessingException error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public void run() {
    }
}
