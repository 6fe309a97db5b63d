/*
 * Defaults to BLE scanning (scanType 0); the package-private constructor lets subclasses pass
 * another type.
 */
package app.bluetooth.scan;

public class BleScanConfig extends ScanConfig {
    public BleScanConfig() {
        super(0);
    }

    BleScanConfig(int scanType) {
        super(scanType);
    }
}
