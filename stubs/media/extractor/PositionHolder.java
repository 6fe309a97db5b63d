/* Stands in for media3's PositionHolder: the position an extractor asks to read from next. */
package media.extractor;

public final class PositionHolder {
    public long position;
}
