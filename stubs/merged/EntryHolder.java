/* Stands in for a library holder (unidentified) of a t0.p entry. */
package merged;

public final class EntryHolder {
    public t0.p entry;
}
