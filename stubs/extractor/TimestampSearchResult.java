/*
 * Stands in for media3's BinarySearchSeeker.TimestampSearchResult: the target lies before (-1),
 * near (0) or after (-2) the searched range, or no timestamp is in it (-3).
 */
package extractor;

public final class TimestampSearchResult {
    public static final TimestampSearchResult NO_TIMESTAMP_IN_RANGE_RESULT =
            new TimestampSearchResult(-3, -9223372036854775807L, -1);

    public final int type;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    /**
     * Public here; media3 keeps it private behind factories such as targetFoundResult.
     */
    public TimestampSearchResult(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}
