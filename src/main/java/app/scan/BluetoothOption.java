/*
 * Bundles every option of the connection layer, each field starting with its default.
 * createDefault adds the BLE characteristics and ties the SPP service UUID provider to
 * connectOption. toString summarizes the connect and scan settings.
 */
package app.scan;

import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.BleCharacteristic;
import app.ble.BleConnectParam;
import app.bluetooth.scan.BleScanConfig;
import app.bluetooth.scan.ClassicScanConfig;
import app.profile.ProfileStateListener;
import app.spp.ClassicConnectParam;
import bluetooth.provider.ServiceUuidProvider;
import bluetooth.uuids.BluetoothUuids;
import sdk.SdkLogConfig;

/**
 * The options of the connection layer (BleGlobals.option): how to connect over BLE and SPP, the
 * scan configs, the log, the profile listener and the SPP service that carries the protocol.
 */
public final class BluetoothOption {
    /**
     * Starts with an empty characteristic list; createDefault adds the write and notify pair.
     */
    public BleConnectParam connectParam = new BleConnectParam();
    public ClassicConnectParam connectOption = new ClassicConnectParam();
    public BleScanConfig bleScanConfig = new BleScanConfig();
    public ClassicScanConfig classicScanConfig = new ClassicScanConfig();
    /**
     * Null unless it is set.
     */
    public ProfileStateListener profileListener;
    public SdkLogConfig sdkConfig = new SdkLogConfig();
    public ServiceUuidProvider uuidProvider;

    /** AE00 with AE01 to write and AE02 to notify; SPP on the serial port UUID. */
    public static BluetoothOption createDefault() {
        BluetoothOption settings = new BluetoothOption();
        // The write characteristic accepts both write types, given as one OR of the two property
        // flags.
        settings.connectParam.bleCharacteristicList.add(new BleCharacteristic(BluetoothUuids.SERVICE_AE00,
                BluetoothUuids.CHARACTERISTIC_AE01, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE));
        settings.connectParam.bleCharacteristicList.add(new BleCharacteristic(BluetoothUuids.SERVICE_AE00,
                BluetoothUuids.CHARACTERISTIC_AE02, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        // The lambda reads connectOption at each call, so replacing connectOption or its uuid
        // later changes the UUID it returns.
        settings.uuidProvider = () -> settings.connectOption.getUuid();
        return settings;
    }

    @Override
    public String toString() {
        // Leaves out the profile listener, the log config and the UUID provider.
        return "BluetoothOption{connectParam=" + connectParam + ", connectOption=" + connectOption
                + ", bleScanConfig=" + bleScanConfig + ", classicScanConfig=" + classicScanConfig + "}";
    }
}
