/*
 * Holds one record change and replays it on a listener. The record is passed through as it is, and
 * mode alone picks which of the three DeviceRecordListener methods runs.
 */
package app.bluetooth.callbacks;

import app.bluetooth.DeviceRecordListener;
import app.entity.DeviceRecord;

public final class HistoryRecordEvent implements CallbackAction {
    /**
     * Both fields are final, so one event can be dispatched to many listeners with the same record
     * and mode.
     */
    public final DeviceRecord record;
    public final int mode;

    public HistoryRecordEvent(int mode, DeviceRecord record) {
        this.mode = mode;
        this.record = record;
    }

    @Override public void dispatch(Object target) {
        final int mode = this.mode;
        // Mode 0 means added, 1 means updated, and any other value means removed; the target must
        // be a DeviceRecordListener.
        switch(mode){
            case 0:
                ((DeviceRecordListener) target).onRecordAdded(record);
                break;
            case 1:
                ((DeviceRecordListener) target).onRecordUpdated(record);
                break;
            default:
                ((DeviceRecordListener) target).onRecordRemoved(record);
        }
    }

}
