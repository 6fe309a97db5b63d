/* Stands in for media3's VideoFrameRenderControl.FrameRenderer: renders or drops a frame. */
package exoplayer.video;

public interface FrameRenderer {
    void renderFrame(long renderTimeNs);

    void dropFrame();
}
