package app.bluetooth.callbacks;

import app.bluetooth.DeviceRecordListener;
import app.entity.DeviceRecord;

public final class ProfileOperationEvent implements CallbackAction {
    public final DeviceRecord callback;
    public final int mode;

    public ProfileOperationEvent(int mode, DeviceRecord callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override public void dispatch(Object target) {
        final int mode = this.mode;
        // Mode 0 means added, 1 means updated, and any other value means removed; the target must
        // be a DeviceRecordListener.
        switch(mode){
            case 0:
                ((DeviceRecordListener) target).onRecordAdded(callback);
                break;
            case 1:
                ((DeviceRecordListener) target).onRecordUpdated(callback);
                break;
            default:
                ((DeviceRecordListener) target).onRecordRemoved(callback);
        }
    }

}
