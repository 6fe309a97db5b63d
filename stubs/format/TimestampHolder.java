/* Stands in for media3's CuesWithTiming: timestamp is its start time. */
package format;

public final class TimestampHolder {
    public long timestamp;
}
