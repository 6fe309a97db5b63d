/*
 * Holds a DeviceHistoryManager and clears one of its route references: kind 0 nulls
 * preferredRoute, and any other kind nulls fallbackRoute. clearRef and clearRefAlt run the same
 * switch, so either call releases the same slot.
 */
package app.bluetooth;

public final class ReferenceReleaser {
    public final int kind;
    public final DeviceHistoryManager owner;

    public ReferenceReleaser(DeviceHistoryManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void clearRef() {
        switch (kind) {
            case 0:
                this.owner.preferredRoute = null;
                return;
            default:
                this.owner.fallbackRoute = null;
                return;
        }
    }

    public final void clearRefAlt() {
        switch (kind) {
            case 0:
                this.owner.preferredRoute = null;
                return;
            default:
                this.owner.fallbackRoute = null;
                return;
        }
    }
}
