/* Stands in for media3-transformer's export listener: output overrides and the transformer holder. */
package q1;

public final class r0_2 {
    public contentinfo.InputContentInfoCompatBaseImpl d;
    public p1.e_2 e;
}
