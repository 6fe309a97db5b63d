/* Stands in for a media3 value (unidentified) that a function wraps. */
package common;

public final class DataSourceHolder {
}
