package itemstate;

// Stands in for an unidentified library entry: its last value and its registry.
public class RegistryEntry {
    public String value;
    public StateRegistry registry;
}
