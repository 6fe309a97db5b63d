package app.bluetooth;

// Stands in for Room's Migration, R8-merged over the history database's steps: version picks the
// step that TaggedPayload.migrateDatabase runs from startVersion to endVersion.
public final class ConnectionRecord {
    public final int version;
    public final int startVersion;
    public final int endVersion;

    public ConnectionRecord(int version, int startVersion, int endVersion) {
        this.version = version;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    @Override
    public String toString() {
        return "Migration(" + startVersion + " -> " + endVersion + ")";
    }
}
