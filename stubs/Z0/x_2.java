package Z0;

// Stands in for a library's element type under its obfuscated name; only arrays of it are made.
public final class x_2 {
}
