/* Stands in for media3's VideoFrameRenderControl.FrameRenderer: renders or drops a frame. */
package app.bluetooth.dispatch;

public interface T_2 {
    void a(long renderTimeNs);

    void b();
}
