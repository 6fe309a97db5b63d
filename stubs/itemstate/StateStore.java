package itemstate;

// Stands in for an unidentified library store: it keeps the saved states.
public class StateStore {
    public final SavedStates states = new SavedStates();
}
