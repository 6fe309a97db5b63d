package app.bluetooth.callbacks;

import androidx.media3.common.Player;
import androidx.media3.common.Player.Listener;

import listeners.DeviceEventListener;

import android.bluetooth.BluetoothDevice;

import androidx.media3.common.util.ListenerSet;

import java.util.UUID;

/**
 * Fills one of two roles, depending on the constructor. invoke needs the PositionInfo constructor;
 * dispatch needs the BluetoothDevice constructor.
 */
public final class DeviceServiceAction implements CallbackAction, ListenerSet.Event {
    public final int kind;
    public final Object device;
    public final Object uuid;

    public DeviceServiceAction(int kind, Player.PositionInfo media, Player.PositionInfo source) {
        this.kind = kind;
        this.device = media;
        this.uuid = source;
    }

    @Override
    public void invoke(Object target) {
        Listener builder = (Listener) target;
        // The casts hold only for objects built by the PositionInfo constructor.
        builder.onPositionDiscontinuity((Player.PositionInfo) this.device, (Player.PositionInfo) this.uuid, this.kind);
    }

    @Override
    public void dispatch(Object target) {
        DeviceEventListener listener = (DeviceEventListener) target;
        listener.onStatusChanged((BluetoothDevice) this.device, (UUID) this.uuid, this.kind);
    }

    /**
     * value lands in kind and reaches onStatusChanged as its third argument.
     */
    public DeviceServiceAction(BluetoothDevice device, UUID uuid, int value) {
        this.device = device;
        this.uuid = uuid;
        this.kind = value;
    }
}
