package cache;

import java.util.HashMap;

/**
 * Stand-in for androidx.collection's SimpleArrayMap as the menu wrapper's cache of wrapped items.
 */
public final class MenuItemCache extends HashMap<Object, Object> {
    public MenuItemCache(int capacity) {
        super(capacity);
    }
}
