package app.bluetooth2;

import app.bluetooth.DeviceRecordListener;

import app.entity.DeviceRecord;

/**
 *  ╭─────────────────────────────────────────────────────────────────╮
 *  │ @class  ConnectionListener                                      │
 *  │─────────────────────────────────────────────────────────────────│
 *  │ @description  设备记录监听器，把记录事件转发给 sendQueue。       │
 *  ╰─────────────────────────────────────────────────────────────────╯
 */
public final class ConnectionListener implements DeviceRecordListener {

    public final ConnectionManager owner;

    public ConnectionListener(ConnectionManager owner) { this.owner = owner; }

    @Override
    public void onRecordAdded(DeviceRecord record) {
        // onProfileChanged codes: 0 = added, 1 = updated, 2 = removed. The other methods in this
        // class must keep this mapping.
        owner.sendQueue.onProfileChanged(0, record);
    }

    @Override
    public void onRecordUpdated(DeviceRecord record) {
        owner.sendQueue.onProfileChanged(1, record);
    }

    @Override
    public void onRecordRemoved(DeviceRecord record) {
        owner.sendQueue.onProfileChanged(2, record);
    }
}
