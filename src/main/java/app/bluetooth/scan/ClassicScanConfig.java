/*
 * Classic-only discovery (scanType 1), with the default parser and a zero duration until one is
 * set.
 */
package app.bluetooth.scan;

public final class ClassicScanConfig extends ScanConfig {
    public ClassicScanConfig() {
        super(1);
    }
}
