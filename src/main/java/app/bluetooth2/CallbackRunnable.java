/*
 * Packages a target and two status flags so that a status change can be delivered later through
 * run, with kind choosing the receiver. The fields are final, so the flags are fixed when the
 * runnable is built.
 */
package app.bluetooth2;

import app.convert.ConvertCallback;
import kotlin.jvm.internal.Ref;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean primary;
    public final boolean secondary;

    public CallbackRunnable(Object target, boolean primary, boolean secondary, int kind) {
        this.kind = kind;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        // Kind 0 needs a BleScanManager target. Any other kind needs a Ref.ObjectRef holding a
        // ConvertCallback, or the cast throws.
        switch (kind) {
            // Forwards both flags to the scan manager's listener.
            case 0:
                BleScanManager bleScanManager = (BleScanManager) target;
                bleScanManager.listener.onDiscoveryStatusChanged(primary, secondary);
                break;
            // Routes through the static helper instead of calling the callback directly.
            case 1:
                ConvertCallback.notifyStatus((ConvertCallback) ((Ref.ObjectRef) target).element, primary, secondary);
                break;
            // Every kind other than 0 and 1 lands here and calls the callback held in the Ref
            // directly.
            default:
                ((ConvertCallback) ((Ref.ObjectRef) target).element).onStatusChanged(primary, secondary);
                break;
        }
    }

}
