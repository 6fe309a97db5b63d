package app.bluetooth.callbacks;

import media.MediaItem;
import player.PlayerBuilder;

import listeners.DeviceEventListener;

import android.bluetooth.BluetoothDevice;

import common.LoadCallbackSink;

import java.util.UUID;

/**
 * Fills one of two roles, depending on the constructor. invoke needs the MediaItem constructor;
 * dispatch needs the BluetoothDevice constructor.
 */
public final class DeviceServiceAction implements CallbackAction, LoadCallbackSink {
    public final int kind;
    public final Object device;
    public final Object uuid;

    public DeviceServiceAction(int kind, MediaItem media, MediaItem source) {
        this.kind = kind;
        this.device = media;
        this.uuid = source;
    }

    @Override
    public void invoke(Object target) {
        PlayerBuilder builder = (PlayerBuilder) target;
        // The casts hold only for objects built by the MediaItem constructor.
        builder.setSource(this.kind, (MediaItem) this.device, (MediaItem) this.uuid);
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
