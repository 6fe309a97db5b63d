/* Stands in for media3's Timeline.Period of a period without ad groups. */
package Z;

public final class W_2 {
    public long e;

    /** The ad group after a position: none, so C.INDEX_UNSET. */
    public int b(long positionUs) {
        return -1;
    }
}
