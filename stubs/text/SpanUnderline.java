/* Stands in for media3's HorizontalTextInVerticalContextSpan. */
package text;

public final class SpanUnderline {
}
