/* Stand-in for media3-transformer's EncoderUtil (not served): getSupportedResolution, a size the encoder takes, or null. */
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import android.util.Size;

public final class EncoderUtil {
    public static Size getSupportedResolution(MediaCodecInfo codecInfo, String mimeType, int width, int height) {
        MediaCodecInfo.VideoCapabilities capabilities =
                codecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
        if (capabilities == null) {
            return null;
        }
        int widthAlignment = capabilities.getWidthAlignment();
        int heightAlignment = capabilities.getHeightAlignment();
        // The size as asked, then rounded to the alignment, then scaled down in steps.
        for (float scale : new float[] {1f, 0.75f, 2f / 3, 0.5f, 1f / 3, 0.25f}) {
            int w = Math.round(width * scale / widthAlignment) * widthAlignment;
            int h = Math.round(height * scale / heightAlignment) * heightAlignment;
            if (capabilities.isSizeSupported(w, h)) {
                return new Size(w, h);
            }
        }
        return null;
    }
}
