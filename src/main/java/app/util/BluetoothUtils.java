/*
 * Static helpers for the Bluetooth connection layer; none of them keep state between calls. Device
 * lookups go through getAdapter, which prefers the adapter of the context's BluetoothManager and
 * falls back to the default adapter. When the adapter, the connect permission or Bluetooth itself
 * is missing, the query methods answer null, false or an empty list instead of throwing. The
 * address helpers check and parse colon-separated text. The name functions turn connection-layer,
 * profile, bond and connection-way codes into log text and print UNKNOWN(n) for any other value.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ParcelUuid;

import app.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/** Bluetooth helpers of the connection layer: addresses, adapter state, devices and state names. */
public final class BluetoothUtils {
    /**
     * Indexed by a nibble, 0 to 15, to give its uppercase digit; ByteFormatter looks up each half
     * of a byte here.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private BluetoothUtils() {
    }

    public static boolean isValidAddress(String address) {
        // The platform check wants six colon-separated pairs of uppercase hex digits, so
        // "AA:BB:CC:DD:EE:01" passes while "aa:bb:cc:dd:ee:01" fails.
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /** "12:34:56:78:9A:BC" gives {0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC}, most significant first. */
    public static byte[] addressToBytes(String address) {
        // The array is as long as the number of parts, so six parts give six bytes; a part that is
        // not hex makes parseInt throw NumberFormatException.
        String[] parts = address.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // parseInt gives 0 to 255 and the cast keeps the low 8 bits, so "9A" parses as 154 and
            // is stored as -102.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False when the device has no adapter, as well as when the adapter is off.
        return adapter != null && adapter.isEnabled();
    }

    /** The adapter can be reached, so a GATT client of it can be closed. */
    public static boolean canCloseGatt() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isSameDevice(BluetoothDevice first, BluetoothDevice second) {
        // Compares the address strings, not the objects, so two BluetoothDevice objects for one
        // address match; a null on either side, or on both, gives false.
        return first != null && second != null && first.getAddress().equals(second.getAddress());
    }

    public static boolean hasFlag(int value, int flag) {
        // Every bit of flag must be set: value 0b0110 with flag 0b0010 gives true, with flag
        // 0b0011 gives false, and a flag of 0 always gives true.
        return (value & flag) == flag;
    }

    /** The address, preceded by the name when withName is set and the name may be read. */
    public static String describeDevice(Context context, BluetoothDevice device, boolean withName) {
        if (device == null) {
            return "null";
        }
        // Without the connect permission the name is never read and only the address comes back; a
        // null name would print as "null(AA:BB:...)".
        if (withName && context != null && PermissionUtils.hasConnectPermission(context)) {
            return device.getName() + "(" + device.getAddress() + ")";
        }
        return device.getAddress();
    }

    public static boolean hasServiceUuid(Context context, BluetoothDevice device, UUID uuid) {
        // A missing device, a missing UUID or a missing permission answers false without asking
        // the device anything.
        if (device == null || uuid == null || !PermissionUtils.hasConnectPermission(context)) {
            return false;
        }
        // getUuids returns the services the system last learned for the device and is null when
        // none are known, hence the check below.
        ParcelUuid[] uuids = device.getUuids();
        if (uuids != null) {
            for (ParcelUuid parcelUuid : uuids) {
                if (uuid.equals(parcelUuid.getUuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static BluetoothDevice getRemoteDevice(Context context, String address) {
        BluetoothAdapter adapter = getAdapter(context);
        // An address that fails isValidAddress gives null here instead of reaching
        // getRemoteDevice, which throws IllegalArgumentException for it.
        return adapter == null || !isValidAddress(address) ? null : adapter.getRemoteDevice(address);
    }

    public static ArrayList<BluetoothDevice> getBondedDevices(Context context) {
        // Always a new list, which stays empty when the adapter is missing or off or the
        // permission is absent.
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter != null && adapter.isEnabled() && PermissionUtils.hasConnectPermission(context)) {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                // The elements are copied into the list, so callers may change the list without
                // touching the system set.
                devices.addAll(bonded);
            }
        }
        return devices;
    }

    /** Devices the system holds connected over GATT. */
    public static ArrayList<BluetoothDevice> getConnectedDevices(Context context) {
        // Empty rather than null when the context or the service is missing, Bluetooth is off or
        // the permission is absent.
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null && isBluetoothEnabled() && PermissionUtils.hasConnectPermission(context)) {
            devices.addAll(manager.getConnectedDevices(BluetoothProfile.GATT));
        }
        return devices;
    }

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A null context or a missing BLUETOOTH_SERVICE falls back to the default adapter, which
        // may itself be null.
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    /** Connection status of the connection layer. */
    public static String stateToString(int state) {
        // Codes 0 to 3 have names; any other code, such as 7, gives "UNKNOWN(7)".
        switch (state) {
            case 0:
                return "DISCONNECTED";
            case 1:
                return "CONNECTING";
            case 2:
                return "CONNECTED";
            case 3:
                return "CONNECT_FAILED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    /** BluetoothProfile connection state. */
    public static String profileStateName(int state) {
        // The cases are the platform constants, so the names follow BluetoothProfile's numbering
        // rather than that of stateToString.
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    public static String bondStateName(int state) {
        // Bond codes outside the three BluetoothDevice constants print their number.
        switch (state) {
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    /** 0 BLE, 1 SPP, 3 BLE together with the classic link. */
    public static String connectWayToString(int way) {
        // Way 2 has no name here and prints as "UNKNOWN(2)".
        switch (way) {
            case 0:
                return "BLE";
            case 1:
                return "SPP";
            case 3:
                return "BLE+EDR";
            default:
                return "UNKNOWN(" + way + ")";
        }
    }
}
