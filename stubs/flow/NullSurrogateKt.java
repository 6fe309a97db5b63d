package flow;

import coroutines.Symbol;

// Stands in for kotlinx.coroutines' internal NullSurrogateKt: NULL marks null in a state flow.
public final class NullSurrogateKt {
    public static final Symbol NULL = new Symbol("NULL");

    private NullSurrogateKt() {
    }
}
