package result;

// Stands in for Room's RoomOpenHelper.ValidationResult (valid, and the expected/found text as
// value), R8-merged with a holder of one value chosen by kind.
public final class ResultHolder {
    public final int kind;
    public Object value;
    public boolean valid;

    public ResultHolder(int kind) {
        this.kind = kind;
    }

    public ResultHolder() {
        this(0);
    }

    public ResultHolder(String expectedFound, boolean valid) {
        this(0);
        this.value = expectedFound;
        this.valid = valid;
    }

    /** Holds the number it is handed. */
    public void setValue(int number) {
        this.value = number;
    }
}
