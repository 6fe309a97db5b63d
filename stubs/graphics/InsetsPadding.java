package graphics;

/**
 * Stand-in for androidx.core's Insets: four edges, compared by value.
 */
public final class InsetsPadding {
    public final int start;
    public final int top;
    public final int end;
    public final int bottom;

    public InsetsPadding(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public static InsetsPadding max(InsetsPadding a, InsetsPadding b) {
        return new InsetsPadding(Math.max(a.start, b.start), Math.max(a.top, b.top), Math.max(a.end, b.end), Math.max(a.bottom, b.bottom));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof InsetsPadding)) {
            return false;
        }
        InsetsPadding insets = (InsetsPadding) other;
        return start == insets.start && top == insets.top && end == insets.end && bottom == insets.bottom;
    }

    @Override
    public int hashCode() {
        return ((start * 31 + top) * 31 + end) * 31 + bottom;
    }
}
