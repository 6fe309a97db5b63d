/* Stands in for a media3 value (a media item) handed to a player listener. */
package app.ble;

public final class BleConfig {
}
