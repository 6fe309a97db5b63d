package room;

// Stands in for Room's AutoClosingRoomOpenHelper; only its class is named, to look for it around
// the open helper.
public final class AutoClosingRoomOpenHelper {
}
