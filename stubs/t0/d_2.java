package t0;

// Stands in for a library item under its obfuscated name: K is its saved state, p its id.
public interface d_2 {
    G_2 K();

    int p();
}
