/* Stands in for the media3 listener handed to LoudnessCodecController. */
package audio;

import android.media.LoudnessCodecController;

public interface LoudnessCodecUpdateListener extends LoudnessCodecController.OnLoudnessCodecUpdateListener {
}
