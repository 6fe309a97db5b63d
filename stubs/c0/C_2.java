/* Stands in for media3's Clock; a is its DEFAULT. */
package c0;

public final class C_2 {
    public static final C_2 a = new C_2();
}
