/* Stands in for a media3 merged Runnable: kind 26 tells the listener its audio track is released. */
package app.bluetooth.dispatch;

import c0.p;

public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, p target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((p) target).a();
    }
}
