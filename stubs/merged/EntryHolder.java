/* Stands in for a library holder (unidentified) of an itemstate.RegistryEntry. */
package merged;

public final class EntryHolder {
    public itemstate.RegistryEntry entry;
}
