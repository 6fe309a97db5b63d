/* Stand-in for media3-exoplayer-rtsp's RtspHeaders (not served): header names to their values, in order, and their builder. */
package androidx.media3.exoplayer.rtsp;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.List;

import collect.ImmutableListMultimap;

public final class RtspHeaders {
    public final ImmutableListMultimap namesAndValues;

    public RtspHeaders(Builder builder) {
        namesAndValues = new ImmutableListMultimap(builder.namesAndValues);
    }

    /** The last value of the header, or null. */
    public String get(String headerName) {
        List values = namesAndValues.get(headerName);
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }

    /** The CSeq, User-Agent and Session headers, then any added. */
    public static final class Builder {
        public final ListMultimap<String, String> namesAndValues = LinkedListMultimap.create();

        public Builder(String userAgent, String sessionId, int cSeq) {
            add("CSeq", String.valueOf(cSeq));
            add("User-Agent", userAgent);
            if (sessionId != null) {
                add("Session", sessionId);
            }
        }

        public Builder add(String headerName, String headerValue) {
            // Names are kept and matched exactly; media3's RtspHeaders maps known names to their
            // standard spelling, so those ignore case.
            namesAndValues.put(headerName, headerValue.trim());
            return this;
        }
    }
}
