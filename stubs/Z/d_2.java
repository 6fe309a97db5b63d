/* Stands in for a media3 player event type. */
package Z;

public final class d_2 {
}
