/* Stands in for media3's AudioCapabilitiesReceiver: its audio attributes and routed device; nothing here builds one. */
package exoplayer.audio;

import android.media.AudioDeviceInfo;

import androidx.media3.common.AudioAttributes;

public abstract class AudioCapabilitiesReceiver {
    public AudioAttributes audioAttributes;
    public AudioDeviceInfo routedDevice;

    public abstract void onNewAudioCapabilities(Object audioCapabilities);
}
