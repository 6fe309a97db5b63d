/* Stands in for media3's BinarySearchSeeker.TimestampSeeker. */
package extractor;

public interface TimestampSeeker {
    TimestampSearchResult searchForTimestamp(DefaultExtractorInput input, long targetTimestamp);

    void onSeekFinished();
}
