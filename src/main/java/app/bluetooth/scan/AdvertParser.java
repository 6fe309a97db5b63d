/*
 * Builds a BleScanMessage from one scan hit. The RSSI and connectable flag are copied, then the
 * raw advert is walked one structure at a time. Any local name overwrites the device's stored
 * name, and the device's own manufacturer data fills advMessage and otaAdvMsg.
 */
package app.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.ble.BleScanMessage;

/**
 * Reads a device's advertisement (length, type, data structures). The name comes from the local
 * name (0x09 or 0x08), else from the device. The device's own format is manufacturer data (0xFF)
 * under company id 0xFFFF: version, device type, connect way, EDR status, the 6-byte EDR address
 * (most significant byte first) and, optionally, the 6-byte address the device is stored under.
 */
public final class AdvertParser {
    public static final int COMPANY_ID = 0xFFFF;

    public BleScanMessage parse(int rssi, BluetoothDevice device, boolean connectable, byte[] record) {
        // A null record becomes an empty array in the message, and the loop below then does
        // nothing.
        BleScanMessage message = new BleScanMessage(device.getAddress(), record == null ? new byte[0] : record);
        message.rssi = rssi;
        message.isEnableConnect = connectable;
        message.advMessage.deviceName = device.getName();
        int i = 0;
        // Each structure is a length byte, counting the type byte and the data, followed by that
        // many bytes; a zero length or the end of the array stops the walk. Example: bytes 03 09 x
        // y 00 give length 3, type 09, data at indexes 2 and 3, and the next structure at 4, whose
        // 0 ends the walk.
        while (record != null && i + 1 < record.length && record[i] != 0) {
            int length = record[i] & 0xFF;
            int type = record[i + 1] & 0xFF;
            int start = i + 2;
            // end is clamped, so a length that claims more bytes than the record holds reads only
            // what is there.
            int end = Math.min(i + 1 + length, record.length);
            if (type == 0x08 || type == 0x09) {
                message.advMessage.deviceName = new String(record, start, end - start, StandardCharsets.UTF_8);
            } else if (type == 0xFF && end - start >= 12
                    && ((record[start] & 0xFF) | (record[start + 1] & 0xFF) << 8) == COMPANY_ID) {
                // The company id was read low byte first. The data after it needs at least 10
                // bytes: four single-byte fields and the 6-byte EDR address.
                int p = start + 2;
                message.advMessage.enabled = true;
                message.advMessage.version = record[p] & 0xFF;
                message.advMessage.deviceType = record[p + 1] & 0xFF;
                message.advMessage.connectWay = record[p + 2] & 0xFF;
                message.advMessage.edrStatus = record[p + 3] & 0xFF;
                message.advMessage.edrAddress = address(record, p + 4);
                // 16 bytes from p is 4 + 6 + 6, enough for the second address.
                if (end - p >= 16) {
                    message.otaAdvMsg.address = address(record, p + 10);
                    message.otaAdvMsg.addressValid = true;
                }
            }
            i = i + 1 + length;
        }
        return message;
    }

    private static String address(byte[] bytes, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            sb.append(k == 0 ? "" : ":").append(String.format(Locale.US, "%02X", bytes[offset + k] & 0xFF));
        }
        return sb.toString();
    }
}
