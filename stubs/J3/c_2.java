package J3;

import android.view.View;

/**
 * Stand-in for a test on views.
 */
public interface c_2 {
    boolean d(View view);
}
