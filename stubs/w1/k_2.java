package w1;

// Stands in for Room's SQLiteCopyOpenHelper under its obfuscated name; only its class is named,
// to look for it around the open helper.
public final class k_2 {
}
