/* Stands in for media3's AudioCapabilitiesReceiver: its audio attributes and routed device; nothing here builds one. */
package app.audio;

import android.media.AudioDeviceInfo;

import app.audio.options.AudioOptions;

public abstract class ReceiverDelegate {
    public AudioOptions audioOptions;
    public AudioDeviceInfo audioDevice;

    public abstract void handleRoute(Object capabilities);
}
