/*
 * Holds the single helper that flips byte order.
 */
package helpers;

/** Byte-array helpers of the private-address resolver. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** A new array holding the bytes in reverse order; the argument is left as it is. */
    public static byte[] reverse(byte[] data) {
        byte[] reversed = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Reads from the far end: {1, 2, 3} gives {3, 2, 1}, and an empty array gives an empty
            // one.
            reversed[i] = data[data.length - 1 - i];
        }
        return reversed;
    }
}
