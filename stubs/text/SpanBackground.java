/* Stands in for media3's TextEmphasisSpan: mark shape, fill and position. */
package text;

public final class SpanBackground {
    public static final String KEY_SHAPE = "shape";
    public static final String KEY_FILL = "fill";
    public static final String KEY_POSITION = "position";

    public final int shape;
    public final int fill;
    public final int position;

    public SpanBackground(int shape, int fill, int position) {
        this.shape = shape;
        this.fill = fill;
        this.position = position;
    }
}
