/* Stands in for a media3 listener type (unidentified) that ConnectionOptions keeps. */
package app.bluetooth.dispatch;

public interface F_2 {
}
