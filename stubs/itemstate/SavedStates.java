package itemstate;

import java.util.HashMap;
import java.util.Map;

// Stands in for an unidentified library's state map: an item's id to its state.
public class SavedStates {
    public final Map<Integer, SavedState> byId = new HashMap<>();
}
