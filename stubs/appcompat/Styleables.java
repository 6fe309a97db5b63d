package appcompat;

import com.evnenix.smartearbuds.R;

/**
 * Stand-in for androidx.appcompat's styleable arrays, taken from the app's resources.
 */
public final class Styleables {
    public static final int[] APP_COMPAT_IMAGE_VIEW = R.styleable.AppCompatImageView;
}
