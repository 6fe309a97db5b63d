/* Stands in for media3's TextEmphasisSpan, with public bundle keys: mark shape, fill and position. */
package text;

public final class TextEmphasisSpan {
    /**
     * Readable names; media3's keys are radix strings.
     */
    public static final String KEY_SHAPE = "shape";
    public static final String KEY_FILL = "fill";
    public static final String KEY_POSITION = "position";

    public final int markShape;
    public final int markFill;
    public final int position;

    public TextEmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
