/* Stands in for media3's ColorInfo statics under an obfuscated name, handing on to media3-common's ColorInfo. */
package Z;

import androidx.media3.common.ColorInfo;

public final class g_2 {
    public static int j(int transferCharacteristics) {
        return ColorInfo.isoTransferCharacteristicsToColorTransfer(transferCharacteristics);
    }

    public static int i(int colorPrimaries) {
        return ColorInfo.isoColorPrimariesToColorSpace(colorPrimaries);
    }
}
