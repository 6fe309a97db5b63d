package attrs;

import com.evnenix.smartearbuds.R;

/**
 * Stand-in for androidx.recyclerview's styleable arrays, taken from the app's resources.
 */
public final class LayoutAttrs {
    public static final int[] recyclerView = R.styleable.RecyclerView;
}
