package app.concurrent;

// Stands in for kotlin's Ref.ObjectRef as a lambda captures it: value is the shared reference.
public final class LockHolder {
    public Object value;
}
