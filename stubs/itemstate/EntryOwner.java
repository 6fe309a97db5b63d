package itemstate;

// Stands in for an unidentified library owner of an entry's holder.
public class EntryOwner {
    public merged.EntryHolder holder;
}
