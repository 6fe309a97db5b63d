package migration;

// Stands in for Room's Migration, R8-merged over the history database's steps: kind picks the
// step that TaggedPayload.migrateDatabase runs from startVersion to endVersion.
public final class Migration {
    public final int kind;
    public final int startVersion;
    public final int endVersion;

    public Migration(int kind, int startVersion, int endVersion) {
        this.kind = kind;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    @Override
    public String toString() {
        return "Migration(" + startVersion + " -> " + endVersion + ")";
    }
}
