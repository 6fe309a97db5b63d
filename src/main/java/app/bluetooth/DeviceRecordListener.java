/*
 * Declares callbacks for a stored device record being added, updated or removed.
 */
package app.bluetooth;

import app.entity.DeviceRecord;

public interface DeviceRecordListener {
    void onRecordAdded(DeviceRecord record);

    void onRecordUpdated(DeviceRecord record);

    void onRecordRemoved(DeviceRecord record);
}
