package itemstate;

// Stands in for an unidentified library's saved state (a type only here).
public class SavedState {
}
