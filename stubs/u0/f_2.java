/* Stands in for media3's MediaLoadData. */
package u0;

public final class f_2 {
    public Object a;
}
