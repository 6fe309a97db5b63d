/* Stands in for media3's VideoSink.Listener: video size, error, dropped, rendered and first frames. */
package app.bluetooth.dispatch;

import Z.p0_2;

public interface S_2 {
    void a(p0_2 videoSize);

    void b(U_2 error);

    void c();

    void d();

    void e();
}
