/* Stands in for media3's CueGroup. */
package b0;

public final class c_2 {
}
