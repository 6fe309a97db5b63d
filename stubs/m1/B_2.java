/* Stands in for media3's SEI reader: c holds its track outputs. */
package m1;

public final class B_2 {
    public Object c;
}
