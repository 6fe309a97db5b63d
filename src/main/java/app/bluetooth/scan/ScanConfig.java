/*
 * Holds what a scan needs. scanType is fixed at construction, while duration and parser can change
 * later, and each new config gets its own AdvertParser.
 */
package app.bluetooth.scan;

/** A scan request: scanType 0 BLE, 1 classic discovery, 2 both; how long it runs; its advert parser. */
public class ScanConfig {
    public final int scanType;
    public long duration;
    public AdvertParser parser = new AdvertParser();

    public ScanConfig(int scanType) {
        this.scanType = scanType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{scanType=" + scanType + ", duration=" + duration + "}";
    }
}
