package itemstate;

// Stands in for an unidentified library item: its saved state and its id.
public interface StatefulItem {
    SavedState savedState();

    int id();
}
