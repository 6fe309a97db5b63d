package slots;

// Stands in for an unidentified library's element type; only arrays of it are made.
public final class Slot {
}
