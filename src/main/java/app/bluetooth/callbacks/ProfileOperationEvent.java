package app.bluetooth.callbacks;

import app.bluetooth.DeviceRecordListener;
import app.bluetooth.record.DeviceRecord;

public final class ProfileOperationEvent implements CallbackAction {
    public final DeviceRecord callback;
    public final int mode;

    public ProfileOperationEvent(int mode, DeviceRecord callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override public void dispatch(Object target) {
        final int mode = this.mode;
        // Mode 0 means updated, 1 means removed, and any other value means added; the target must
        // be a DeviceRecordListener.
        switch(mode){
            case 0:
                ((DeviceRecordListener) target).onRecordUpdated(callback);
                break;
            case 1:
                ((DeviceRecordListener) target).onRecordRemoved(callback);
                break;
            default:
                ((DeviceRecordListener) target).onRecordAdded(callback);
        }
    }

}
