/* Stands in for media3's AudioSink.Listener as told when its released audio track is gone. */
package exoplayer;

public interface AudioSinkListener {
    void onAudioTrackReleased();
}
