package core;

// Stands in for a library interface that TaggedAdapter implements (no member of it is used).
public interface CallbackHolder {
}
