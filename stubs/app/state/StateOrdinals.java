package app.state;

// Stands in for R8's helper of an unboxed enum (Guava's AbstractIterator.State, stored as
// ordinal + 1): gives back the ordinal.
public final class StateOrdinals {
    public static int ordinal(int state) {
        return state - 1;
    }
}
