/* Stands in for media3's RtspHeaders.Builder: the CSeq, User-Agent and Session headers, then any added. */
package rtsp;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

public final class RtspHeadersBuilder {
    public final ListMultimap<String, String> namesAndValues = LinkedListMultimap.create();

    public RtspHeadersBuilder(int cSeq, String userAgent, String sessionId) {
        add("CSeq", String.valueOf(cSeq));
        add("User-Agent", userAgent);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public RtspHeadersBuilder add(String headerName, String headerValue) {
        namesAndValues.put(headerName, headerValue.trim());
        return this;
    }
}
