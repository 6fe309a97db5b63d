/* Stands in for media3's SeekMap.Unseekable: a duration, and the position where the media starts. */
package media.extractor;

public final class UnseekableSeekMap {
    public final long durationUs;
    public final long startPosition;

    public UnseekableSeekMap(long durationUs) {
        this(durationUs, 0);
    }

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        this.startPosition = startPosition;
    }
}
