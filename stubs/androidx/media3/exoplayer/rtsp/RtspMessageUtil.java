/* Stand-in for media3-exoplayer-rtsp's RtspMessageUtil (not served): a request as the lines of an RTSP message. */
package androidx.media3.exoplayer.rtsp;

import com.google.common.collect.ImmutableList;

public final class RtspMessageUtil {
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    public static ImmutableList<String> serializeRequest(RtspRequest request) {
        ImmutableList.Builder<String> lines = ImmutableList.builder();
        // Unset method 0 yields an empty name here, while media3 throws IllegalStateException for
        // it.
        lines.add(METHODS[request.method] + " " + request.uri + " RTSP/1.0");
        for (Object name : request.headers.namesAndValues.map.keySet()) {
            for (Object value : request.headers.namesAndValues.get(name)) {
                lines.add(name + ": " + value);
            }
        }
        return lines.add("").add(request.messageBody).build();
    }
}
