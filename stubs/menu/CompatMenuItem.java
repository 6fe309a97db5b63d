package menu;

import android.view.MenuItem;

/**
 * Stand-in for androidx.core's SupportMenuItem.
 */
public interface CompatMenuItem extends MenuItem {
}
