/* Stands in for media3's AudioCapabilities lookup: the encodings a plugged HDMI sink reports, else 16-bit PCM. */
package app.audio.routing;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import app.audio.options.AudioOptions;

public final class BroadcastHelper {
    public static int[] buildRoute(Context context, Intent intent, AudioOptions audioAttributes, AudioDeviceInfo routedDevice) {
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            if (encodings != null) {
                return encodings;
            }
        }
        return new int[] {AudioFormat.ENCODING_PCM_16BIT};
    }
}
