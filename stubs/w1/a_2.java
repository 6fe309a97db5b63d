package w1;

// Stands in for Room's AutoClosingRoomOpenHelper under its obfuscated name; only its class is
// named, to look for it around the open helper.
public final class a_2 {
}
