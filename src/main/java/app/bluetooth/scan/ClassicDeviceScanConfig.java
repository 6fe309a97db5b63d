/*
 * A BLE config subclass with scanType 2. fromBleConfig copies an existing BLE config's parser and
 * duration into a new instance.
 */
package app.bluetooth.scan;

/** BLE scan and classic discovery at once, with the BLE config's parser. */
public final class ClassicDeviceScanConfig extends BleScanConfig {
    public ClassicDeviceScanConfig() {
        super(2);
    }

    public static ScanConfig fromBleConfig(BleScanConfig bleConfig) {
        ClassicDeviceScanConfig config = new ClassicDeviceScanConfig();
        config.parser = bleConfig.parser;
        config.duration = bleConfig.duration;
        return config;
    }
}
