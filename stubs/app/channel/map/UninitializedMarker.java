package app.channel.map;

// Stands in for kotlin's UNINITIALIZED_VALUE: the value a lazy holds until its initializer has run.
public final class UninitializedMarker {
    public static final UninitializedMarker INSTANCE = new UninitializedMarker();

    private UninitializedMarker() {
    }
}
