package coroutines;

// Stands in for kotlinx.coroutines' internal Symbol: a named marker.
public final class Symbol {
    public final String symbol;

    public Symbol(String symbol) {
        this.symbol = symbol;
    }
}
