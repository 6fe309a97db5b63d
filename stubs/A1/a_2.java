package A1;

// Stands in for kotlinx.coroutines' internal Symbol under its obfuscated name: a named marker.
public final class a_2 {
    public final String symbol;

    public a_2(String symbol) {
        this.symbol = symbol;
    }
}
