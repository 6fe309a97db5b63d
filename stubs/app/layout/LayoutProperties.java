package app.layout;

/**
 * Stand-in for androidx.recyclerview's LayoutManager.Properties, the values read from XML.
 */
public final class LayoutProperties {
    public int orientation;
    public int spanCount;
    public boolean reverseLayout;
    public boolean stackFromEnd;

    public LayoutProperties(int orientation) {
        this.orientation = orientation;
    }
}
