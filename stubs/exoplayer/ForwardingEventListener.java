/* Stands in for media3's MediaSourceList.ForwardingEventListener: mediaSourceList is the list that owns it. */
package exoplayer;

public final class ForwardingEventListener {
    public MediaSourceList mediaSourceList;

    public static final class MediaSourceList {
        public MediaSourceEventListener eventListener;
    }
}
