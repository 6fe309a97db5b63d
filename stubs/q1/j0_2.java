/* Stands in for a media3-transformer value (unidentified) of two ints and two strings. */
package q1;

public final class j0_2 {
    public final int a;
    public final int b;
    public final String c;
    public final String d;

    public j0_2(int a, int b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
