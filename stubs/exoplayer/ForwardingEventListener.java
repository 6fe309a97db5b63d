/* Stands in for media3's MediaSourceList.ForwardingEventListener: mediaSourceList is the list that owns it. */
package exoplayer;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class ForwardingEventListener {
    public MediaSourceList mediaSourceList;

    public static final class MediaSourceList {
        public MediaSourceEventListener eventListener;
    }
}
