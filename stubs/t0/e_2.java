package t0;

// Stands in for a library holder under its obfuscated name: c holds the entry.
public class e_2 {
    public merged.EntryHolder c;
}
