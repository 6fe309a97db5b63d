/*
 * Each byte becomes two characters, looked up in BluetoothUtils.HEX_DIGITS, high half first.
 */
package bytes;

import app.util.BluetoothUtils;

/** Hexadecimal text of bytes for logs: {0x0A, 0x1B} gives "0A1B". */
public final class ByteFormatter {
    private ByteFormatter() {
    }

    public static String format(byte[] data) {
        if (data == null) {
            return "null";
        }
        char[] text = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The shift keeps the sign, so the mask is needed: 0x9A is -102, the shift gives -7,
            // and the mask gives 9.
            text[i * 2] = BluetoothUtils.HEX_DIGITS[(data[i] >> 4) & 0xF];
            text[i * 2 + 1] = BluetoothUtils.HEX_DIGITS[data[i] & 0xF];
        }
        return new String(text);
    }
}
