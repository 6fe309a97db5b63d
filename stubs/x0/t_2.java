/* Stands in for media3's LoadEventInfo. */
package x0;

public final class t_2 {
}
