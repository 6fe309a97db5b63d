/* Stands in for media3's MediaPeriodId: period uid, ad group and ad index, next ad group. */
package x0;

public final class B_2 {
    public Object a;
    public int b;
    public int c;
    public int e;
}
