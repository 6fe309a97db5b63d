/* Stands in for media3's RtspHeaders: header names to their values, in order. */
package rtsp;

import java.util.List;

import collect.ImmutableListMultimap;

public final class RtspHeaders {
    public final ImmutableListMultimap namesAndValues;

    public RtspHeaders(RtspHeadersBuilder builder) {
        namesAndValues = new ImmutableListMultimap(builder.namesAndValues);
    }

    /** The last value of the header, or null. */
    public String get(String headerName) {
        List values = namesAndValues.get(headerName);
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }
}
