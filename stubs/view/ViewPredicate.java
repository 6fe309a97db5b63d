package view;

import android.view.View;

/**
 * Stand-in for a test on views.
 */
public interface ViewPredicate {
    boolean test(View view);
}
