/*
 * Reads bytes from an already connected Bluetooth socket on its own thread and passes each chunk
 * to SppDataHandler.handleSppData, together with the device and UUID. The loop runs while the
 * volatile running flag is true, so another thread can clear the flag to stop reading once the
 * current read returns. When the loop ends, the stream is closed. The handler's
 * SppConnectionManager is then told status 0 for the device and UUID, unless it reports that
 * session as busy.
 */
package app.bluetooth.spp;

import app.util.BluetoothLogger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class SppReadThread extends Thread {
    public final BluetoothDevice device;
    public final UUID uuid;
    public final BluetoothSocket socket;
    public final int bufferSize;
    public final app.bluetooth2.SppDataHandler callback;
    public volatile boolean running;

    public SppReadThread(BluetoothDevice device, UUID uuid, BluetoothSocket socket, app.bluetooth2.SppDataHandler callback) {
        super("b-" + device + "-" + uuid);
        this.device = device;
        this.uuid = uuid;
        this.socket = socket;
        this.bufferSize = 4096;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int bytesRead;
        BluetoothLogger.info("b", "b", "start");
        this.running = true;
        app.bluetooth2.SppDataHandler callback = this.callback;
        if (callback != null) {
            getId();
        }
        byte[] buffer = new byte[this.bufferSize];
        InputStream inputStream = null;
        try {
            inputStream = this.socket.getInputStream();
            while (this.running && inputStream != null) {
                try {
                    // A return of -1 means end of stream and ends the loop. A return of 0 waits 30
                    // ms before the next read.
                    bytesRead = inputStream.read(buffer);
                    if (bytesRead < 0) {
                        break;
                    } else if (bytesRead == 0) {
                        Thread.sleep(30L);
                    } else {
                        // Only the bytes read are copied. For a 10-byte read the handler gets a
                        // 10-byte array, while the 4096-byte buffer is reused for the next read.
                        byte[] payload = new byte[bytesRead];
                        System.arraycopy(buffer, 0, payload, 0, bytesRead);
                        app.bluetooth2.SppDataHandler handler = this.callback;
                        if (handler != null) {
                            getId();
                            handler.handleSppData(this.device, this.uuid, payload);
                        }
                    }
                } catch (Exception e) {
                    BluetoothLogger.warn("b", "b", "exception : " + e.getMessage());
                    e.printStackTrace();
                    // Any exception from the read, the sleep or the handler stops the loop instead
                    // of retrying.
                    this.running = false;
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        this.running = false;
        app.bluetooth2.SppDataHandler handler = this.callback;
        if (handler != null) {
            getId();
            BluetoothDevice device = this.device;
            UUID uuid = this.uuid;
            app.bluetooth2.SppConnectionManager sppManager = handler.owner;
            if (!sppManager.isSessionBusy(device, uuid)) {
                sppManager.notifySppStatus(device, uuid, 0);
            }
        }
        BluetoothLogger.info("b", "b", "exit");
    }
}
