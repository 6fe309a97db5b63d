package entry;

// Stands in for an R8-merged library class: kind picks its role.
public final class TaggedEntry {
    public final int kind;

    public TaggedEntry(int kind) {
        this.kind = kind;
    }
}
