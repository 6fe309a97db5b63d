/*
 * Holds the arguments of one service connection change and replays them onto a ProfileCallback
 * target when dispatched.
 */
package app.bluetooth.callbacks;

import android.bluetooth.BluetoothProfile;

import app.bluetooth.api.ProfileCallback;

public final class ProfileConnectEvent implements CallbackAction {
    public final boolean enabled;
    public final int state;
    public final BluetoothProfile proxy;

    public ProfileConnectEvent(boolean enabled, int state, BluetoothProfile proxy) {
        this.enabled = enabled;
        this.state = state;
        this.proxy = proxy;
    }

    /**
     * The target must implement ProfileCallback or the cast throws ClassCastException; the state
     * field is passed on as the profile argument.
     */
    @Override
    public void dispatch(Object target) {
        ((ProfileCallback)target).onServiceConnectionChanged(this.enabled, this.state, this.proxy);
    }
}
