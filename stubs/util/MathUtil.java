/* Stands in for media3's Util.ceilDivide on ints. */
package util;

public final class MathUtil {
    public static int divideRounded(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
