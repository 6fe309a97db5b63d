/* Stands in for a media3 merged Runnable: kind 26 tells the audio-sink listener its audio track is released. */
package exoplayer;

public final class AudioSinkListenerTask implements Runnable {
    public final int kind;
    public final Object target;

    public AudioSinkListenerTask(int kind, AudioSinkListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((AudioSinkListener) target).onAudioTrackReleased();
    }
}
