/*
 * Adapts the device record listener interface to ConnectionManager. Each record event is passed,
 * with the same record object, to owner.callbackManager.onHistoryChanged together with a code that
 * gives its kind; nothing is stored or filtered here.
 */
package app.bluetooth2;

import app.bluetooth.DeviceRecordListener;

import app.entity.DeviceRecord;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  HistoryListener                                         │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  设备记录监听器，把记录事件转发给 callbackManager。 │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class HistoryListener implements DeviceRecordListener {

    /**
     * callbackManager is read from owner on every event rather than kept here, so it must be set
     * on owner before the first record event arrives.
     */
    public final ConnectionManager owner;

    public HistoryListener(ConnectionManager owner) { this.owner = owner; }

    @Override
    public void onRecordAdded(DeviceRecord record) {
        // onHistoryChanged codes: 0 = added, 1 = updated, 2 = removed. The other methods in this
        // class must keep this mapping.
        owner.callbackManager.onHistoryChanged(0, record);
    }

    @Override
    public void onRecordUpdated(DeviceRecord record) {
        owner.callbackManager.onHistoryChanged(1, record);
    }

    @Override
    public void onRecordRemoved(DeviceRecord record) {
        owner.callbackManager.onHistoryChanged(2, record);
    }
}
