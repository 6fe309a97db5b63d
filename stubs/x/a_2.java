package x;

/**
 * Stand-in for androidx.core's ColorUtils.compositeColors: foreground drawn over background.
 */
public final class a_2 {
    public static int b(int foreground, int background) {
        int fa = foreground >>> 24;
        int ba = background >>> 24;
        int a = 255 - (255 - fa) * (255 - ba) / 255;
        if (a == 0) {
            return 0;
        }
        int color = a << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int fc = foreground >> shift & 0xff;
            int bc = background >> shift & 0xff;
            color |= (255 * fc * fa + bc * ba * (255 - fa)) / (a * 255) << shift;
        }
        return color;
    }
}
