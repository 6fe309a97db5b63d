package migration;

import java.util.HashMap;

// Stands in for Room's RoomDatabase.MigrationContainer: start version -> TreeMap of end version ->
// migration.
public final class MigrationContainer {
    public HashMap migrations = new HashMap<>();
}
