/*
 * A concrete BaseEventManager built with the no-argument base constructor, so of the base methods
 * only addUnique, removeItem and postAction suit it.
 */
package app.bluetooth.callbacks;

import android.content.IntentFilter;

public final class SimpleEventManager extends BaseEventManager {
    public SimpleEventManager() {
        super();
    }

    @Override
    public IntentFilter createFilter() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void release() {
    }
}
