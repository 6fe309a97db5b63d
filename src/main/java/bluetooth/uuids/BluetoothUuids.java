/*
 * Fixed UUID constants for Bluetooth lookups: an AE00 GATT service with its AE01 and AE02
 * characteristics, the standard client characteristic configuration descriptor used to enable
 * notifications, and classic profile UUIDs for hands-free, audio sink and serial port. All are
 * 16-bit values placed in the Bluetooth base UUID.
 */
package bluetooth.uuids;

import java.util.UUID;

public abstract class BluetoothUuids {

    public static final UUID SERVICE_AE00 = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");

    public static final UUID CHARACTERISTIC_AE01 = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");

    public static final UUID CHARACTERISTIC_AE02 = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    public static final UUID CLIENT_CONFIG_DESCRIPTOR =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID HANDSFREE_SERVICE = UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb");

    public static final UUID AUDIO_SINK_SERVICE = UUID.fromString("0000110b-0000-1000-8000-00805f9b34fb");

    public static final UUID SERIAL_PORT_SERVICE = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
}
