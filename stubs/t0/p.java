package t0;

// Stands in for a library entry under its obfuscated name: c its last value, d its registry.
public class p {
    public String c;
    public r_2 d;
}
