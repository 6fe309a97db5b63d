package A0;

// Stands in for an R8-merged class under its obfuscated name: kind 3 is androidx.sqlite's
// framework open-helper factory (the history database opens Android's SQLiteOpenHelper), kind 10
// an enum companion of the shared_preferences plugin.
public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
