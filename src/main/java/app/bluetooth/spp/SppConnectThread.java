/*
 * Opens an RFCOMM client connection to one Bluetooth device for one service UUID on its own thread
 * and reports the outcome through DispatchAdapter.onConnectionResult. run() reports status 1
 * first, checks the connect permission, then creates and connects the socket. On success it
 * reports status 2 with the socket. The permission, connect and isConnected failures go through
 * onError, which reports status 0 with a null socket. Once created, the socket stays in a public
 * field.
 */
package app.bluetooth.spp;

import app.util.BluetoothLogger;

import app.util.BluetoothUtils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.media2.TaggedPayload;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import common.UuidUtils;
import app.permission.PermissionUtils;

public final class SppConnectThread extends Thread {
    public final BluetoothDevice device;
    public BluetoothSocket socket;
    public final Context context;
    public final UUID uuid;
    public final app.bluetooth2.DispatchAdapter listener;
    public final app.bluetooth2.SppDataHandler callback;

    public SppConnectThread(Context context, BluetoothDevice device, UUID uuid, app.bluetooth2.SppDataHandler callback, app.bluetooth2.DispatchAdapter listener) {
        super("a");
        this.context = context;
        this.device = device;
        this.uuid = uuid;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Shared failure path. It logs the code and message, passes this thread's id to the data
     * handler's clearIfCurrent, then reports status 0 with a null socket to the listener. Either
     * collaborator may be null and is then skipped.
     */
    public final void onError(int code, String errorMessage) {
        Locale locale = Locale.ENGLISH;
        BluetoothLogger.info("a", "onError", "code : " + code + ", message = " + errorMessage);
        app.bluetooth2.SppDataHandler callback = this.callback;
        if (callback != null) {
            callback.clearIfCurrent(getId());
        }
        app.bluetooth2.DispatchAdapter listener = this.listener;
        if (listener != null) {
            listener.onConnectionResult(this.device, this.uuid, 0, null);
        }
    }

    @Override
    public final void run() {
        BluetoothSocket rfcommSocket;
        String uuidString = UuidUtils.shortUuid(this.uuid);
        Context context = this.context;
        String deviceName = BluetoothUtils.describeDevice(this.context, this.device, true);
        Locale locale = Locale.ENGLISH;
        BluetoothLogger.info("a", "a", "start. Ready to connect spp[" + uuidString + "] from device[" + deviceName + "].");
        app.bluetooth2.SppDataHandler callback = this.callback;
        if (callback != null) {
            getId();
        }
        app.bluetooth2.DispatchAdapter listener = this.listener;
        if (listener != null) {
            // The listener hears status 1 before any permission or socket work, so it is told of
            // an attempt even when that attempt fails at once.
            listener.onConnectionResult(this.device, this.uuid, 1, null);
        }
        // Without the connect permission the thread stops with code 11 and never creates a socket.
        if (!PermissionUtils.hasConnectPermission(context)) {
            onError(11, TaggedPayload.errorDescription(11));
            return;
        }
        // A device that does not advertise the UUID only produces a warning, and the connect is
        // still attempted.
        if (!BluetoothUtils.hasServiceUuid(context, this.device, this.uuid)) {
            BluetoothLogger.warn("a", "a", "Device missing SPP UUID[" + UuidUtils.shortUuid(this.uuid) + "].");
        }
        try {
            rfcommSocket = this.device.createRfcommSocketToServiceRecord(this.uuid);
            // The socket is stored before the blocking connect(), so the field already holds it
            // while the call is pending and after the call fails.
            this.socket = rfcommSocket;
            rfcommSocket.connect();
        } catch (IOException exception) {
            exception.printStackTrace();
            String errorDescription = TaggedPayload.errorDescription(12);
            String exceptionMessage = exception.getMessage();
            Locale locale2 = Locale.ENGLISH;
            // The exception text is appended directly to the code-12 description, with no
            // separator between them.
            onError(12, errorDescription + exceptionMessage);
            return;
        }
        if (rfcommSocket.isConnected()) {
            BluetoothSocket chatSocket = this.socket;
            BluetoothLogger.info("a", "onStop", "spp is connected.");
            if (callback != null) {
                callback.clearIfCurrent(getId());
            }
            if (listener != null) {
                listener.onConnectionResult(this.device, this.uuid, 2, chatSocket);
            }
        } else {
            onError(12, "Failed to connect spp[" + BluetoothUtils.describeDevice(context, this.device, true) + "(" + UuidUtils.shortUuid(this.uuid) + ")].");
        }
        BluetoothLogger.info("a", "a", "end.");
    }
}
