/* Stand-in for media3-exoplayer-rtsp's RtspClient (not served), as its message sender reaches it; nothing here builds one. */
package androidx.media3.exoplayer.rtsp;

import android.net.Uri;
import android.util.SparseArray;

import androidx.media3.common.ParserException;

import java.util.List;



public abstract class RtspClient {
    public String sessionId;
    public String userAgent;
    public final SparseArray<RtspRequest> pendingRequests = new SparseArray<>();
    public MessageChannel messageChannel;
    public AuthenticationInfo rtspAuthenticationInfo;
    public Object rtspAuthUserInfo;

    /**
     * Media3's client hands playback errors to its PlaybackEventListener; here a subclass takes
     * them, through dispatchRtspError.
     */
    public abstract void onPlaybackError(RtspMediaSource.RtspPlaybackException error);

    public static void dispatchRtspError(RtspClient client, RtspMediaSource.RtspPlaybackException error) {
        client.onPlaybackError(error);
    }

    public interface MessageChannel {
        void send(List<String> message);
    }

    public interface AuthenticationInfo {
        String getAuthorizationHeaderValue(Object userInfo, Uri uri, int method) throws ParserException;
    }
}
