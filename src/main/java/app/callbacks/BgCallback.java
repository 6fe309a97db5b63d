package app.callbacks;

/**
 * A holder of three values; kind 1 is ConnectionManager's pending device switch (the device to
 * leave, the device to connect, its connect param).
 */
public final class BgCallback {
    public final int kind;
    public final Object fromDevice;
    public final Object toDevice;
    public final Object connectParam;

    public BgCallback(Object fromDevice, Object toDevice, Object connectParam, int kind) {
        this.kind = kind;
        this.fromDevice = fromDevice;
        this.toDevice = toDevice;
        this.connectParam = connectParam;
    }
}
