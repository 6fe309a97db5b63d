package app.payload;

// Stands in for the payload a library's listener set hands each subscriber (not identified; a type
// only here).
public final class Payload {
}
