/*
 * Holds a TaggedPayload result and a type code, and on dispatch forwards the result to either a
 * bond failure or a scan error callback on the target.
 */
package app.bluetooth.callbacks;

import app.bluetooth.api.ConnectionCallback;
import app.bluetooth.api.ScanCallback;
import app.media2.TaggedPayload;

public final class ScanResultEvent implements CallbackAction {
    public final TaggedPayload result;
    /**
     * ScanCallbackAdapter passes 1 here; value 0 routes the result to a bond failure instead.
     */
    public final int type;

    public ScanResultEvent(TaggedPayload result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override public void dispatch(Object target) {
        // Type 0 calls ConnectionCallback.onBondFailed and any other type ScanCallback.onScanError;
        // the target must implement the matching interface.
        switch (type){
            case 0:
            ((ConnectionCallback)target).onBondFailed(result);
            return;
            default:
                ((ScanCallback)target).onScanError(result);
                return;
        }
    }
}
