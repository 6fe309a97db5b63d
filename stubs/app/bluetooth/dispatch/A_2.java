/* Stands in for a media3 type (unidentified) that ConnectionOptions keeps as its session. */
package app.bluetooth.dispatch;

public final class A_2 {
}
