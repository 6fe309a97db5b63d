/*
 * Simulates one Bluetooth peer on Robolectric's shadows and starts the app's connection layer for
 * tests. startLayer resets every manager singleton and installs recorder, which turns each hub
 * callback into a line of text the test can compare. A test builds a SimulatedPeer and feeds
 * adverts through deliver. Once the app has called connectGatt, answerGatt publishes AE00 and
 * brings the link up, and only after that can notifyApp run, because it uses the gatt and
 * notifying fields that answerGatt sets. await drives the main looper between steps.
 */
package app.bluetooth2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ble.BleScanMessage;
import app.bluetooth.DeviceHistoryManager;
import app.bluetooth.api.ConnectionCallback;
import app.scan.BluetoothOption;
import bluetooth.uuids.BluetoothUuids;

/**
 * A device in range, simulated with Robolectric's Bluetooth shadows, and the start of the
 * connection layer as the plugin starts it. The peer advertises in the device's own format
 * (AdvertParser), answers a GATT connect with AE00 (AE01 written, AE02 notifying), notifies, and
 * serves an RFCOMM socket; what the app writes to it is kept in {@link #written}.
 */
public final class SimulatedPeer {
    public final BluetoothDevice device;
    /**
     * Each value the app sets on AE01, as a copy; a copy-on-write list lets entries added from a
     * worker thread be read while the test iterates.
     */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    /**
     * Stays null, like notifying, until answerGatt runs.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic notifying;

    /**
     * Permissions granted, the adapter on, the default options, every manager made anew; the
     * events of the hub are written to events (see recorder).
     */
    public static ConnectionManager startLayer(List<String> events) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The globals are set before getInstance, so the managers created below are built with
        // this context, the default option and the ready flag.
        BleGlobals.appContext = app;
        BleGlobals.option = BluetoothOption.createDefault();
        BleGlobals.ready = true;
        // Clearing every singleton makes each getInstance build a fresh manager, so no state or
        // listener carries over from an earlier test.
        ConnectionManager.instance = null;
        BleScanManager.instance = null;
        PairManager.instance = null;
        ProfileConnector.instance = null;
        SppConnectionManager.instance = null;
        BleConnectionManager.instance = null;
        DeviceHistoryManager.instance = null;
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.callbackManager.addUnique(recorder(events));
        return cm;
    }

    /** A listener of the hub (callbackManager) that writes each event as "method arg arg ...". */
    public static ConnectionCallback recorder(List<String> events) {
        return (ConnectionCallback) Proxy.newProxyInstance(ConnectionCallback.class.getClassLoader(), new Class<?>[] {ConnectionCallback.class},
                (proxy, method, args) -> {
                    StringBuilder sb = new StringBuilder(method.getName());
                    // Example: a method m called with the device 11:22:33:44:55:66 and bytes {1,
                    // 2} is recorded as "m 11:22:33:44:55:66 [1, 2]"; a BleScanMessage shows as
                    // its advertised name and EDR address joined by a slash.
                    for (Object arg : args) {
                        sb.append(' ').append(arg instanceof BluetoothDevice ? ((BluetoothDevice) arg).getAddress()
                                : arg instanceof byte[] ? Arrays.toString((byte[]) arg)
                                : arg instanceof BleScanMessage ? ((BleScanMessage) arg).advMessage.deviceName + "/" + ((BleScanMessage) arg).advMessage.edrAddress
                                : String.valueOf(arg));
                    }
                    events.add(sb.toString());
                    // Every call returns null, which fits callback methods that return void.
                    return null;
                });
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds; the worker threads get time too. */
    public static void await(BooleanSupplier condition) {
        // At most 300 rounds of 10 ms, about three seconds; if the condition never holds the
        // method still returns, so the test's own assertion must catch it.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final round posted but did not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public SimulatedPeer(String address, String name, int type) {
        // getRemoteDevice rejects an address not in colon-separated hex form; the name set on the
        // shadow is what advert reads back.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
    }

    /** The advert: local name, then manufacturer data 0xFFFF with version, type, way, status, EDR address. */
    public ScanResult advert(int rssi, String edrAddress) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        // The length byte counts the 0x09 complete-local-name type byte plus the name bytes.
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        // 13 counts the 0xFF manufacturer-data type, two id bytes, four field bytes and six
        // address bytes, so edrAddress must have exactly six hex parts.
        out.write(13);
        out.write(0xFF);
        out.write(0xFF);
        out.write(0xFF);
        out.write(new byte[] {1, 2, 0, 1}, 0, 4);
        for (String part : edrAddress.split(":")) {
            out.write(Integer.parseInt(part, 16));
        }
        return new ScanResult(device, ScanRecord.parseFromBytes(out.toByteArray()), rssi, SystemClock.elapsedRealtimeNanos());
    }

    /** Delivers an advert to every running BLE scan of the app. */
    public static void deliver(ScanResult result) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // The callbacks are copied first, so a callback that stops or starts a scan while handling
        // the result does not change the list being iterated.
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Answers the app's (last) GATT connect: the services are there and the link comes up. */
    public void answerGatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest gatt belongs to the app's last connectGatt; with none made yet, get(-1)
        // throws.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(BluetoothUuids.SERVICE_AE00, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothUuids.CHARACTERISTIC_AE01,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            // Overriding setValue records every value the app writes to AE01; the clone keeps the
            // record unchanged if the app reuses its array.
            @Override
            public boolean setValue(byte[] value) {
                written.add(value.clone());
                return super.setValue(value);
            }
        };
        notifying = new BluetoothGattCharacteristic(BluetoothUuids.CHARACTERISTIC_AE02, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifying.addDescriptor(new BluetoothGattDescriptor(BluetoothUuids.CLIENT_CONFIG_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifying);
        // The service and the notification permission are set up before notifyConnection, so
        // service discovery started on connect finds them.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifying);
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    /** The peer notifies AE02. */
    public void notifyApp(byte[] value) {
        // The value is also stored on the characteristic, so code reading it from there gets the
        // same bytes as the callback argument.
        notifying.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifying, value);
    }

    /** The RFCOMM socket the app opens to the peer (one for all devices under the shadows). */
    public BluetoothSocket socket() throws IOException {
        // The device reports the serial port service UUID, so a lookup of its UUIDs finds it
        // before the socket is made.
        shadowOf(device).setUuids(new ParcelUuid[] {new ParcelUuid(BluetoothUuids.SERIAL_PORT_SERVICE)});
        return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }
}
