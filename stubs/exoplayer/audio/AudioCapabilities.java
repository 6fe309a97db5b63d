/* Stands in for media3's AudioCapabilities, as its receiver reads them: the encodings a plugged HDMI sink reports, else 16-bit PCM. */
package exoplayer.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import androidx.media3.common.AudioAttributes;

public final class AudioCapabilities {
    /**
     * Ignores audioAttributes, routedDevice and channel counts, which media3 also weighs in its
     * result.
     */
    public static int[] getCapabilitiesInternal(Context context, Intent intent, AudioAttributes audioAttributes, AudioDeviceInfo routedDevice) {
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            if (encodings != null) {
                return encodings;
            }
        }
        return new int[] {AudioFormat.ENCODING_PCM_16BIT};
    }
}
