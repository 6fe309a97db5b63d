/*
 * Adapts DeviceRecordListener calls into posted HistoryRecordEvent actions, keeping no state and
 * asking for no intent filter. The mode stamped on each event is what HistoryRecordEvent.dispatch
 * switches on to call the same method back on each listener.
 */
package app.bluetooth.callbacks;

import android.content.IntentFilter;

import app.bluetooth.DeviceRecordListener;

import app.entity.DeviceRecord;

/**
 * Turns record-list changes into HistoryRecordEvent actions and delivers them through
 * postAction, so listeners run on the main thread.
 */
public final class HistoryCallbackDispatcher extends BaseEventManager implements DeviceRecordListener {
    public HistoryCallbackDispatcher() {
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

    /**
     * Mode 1 has to match HistoryRecordEvent's case 1, or updates would be delivered as removals.
     */
    @Override
    public final void onRecordUpdated(final DeviceRecord record) {
        // Codes used here: 0 for added, 1 for updated, 2 for removed.
        postAction(new HistoryRecordEvent(1, record));
    }

    @Override
    public final void onRecordAdded(final DeviceRecord record) {
        postAction(new HistoryRecordEvent(0, record));
    }

    @Override
    public final void onRecordRemoved(final DeviceRecord record) {
        postAction(new HistoryRecordEvent(2, record));
    }
}
