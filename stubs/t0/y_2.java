package t0;

import java.util.HashMap;
import java.util.Map;

// Stands in for a library state map under its obfuscated name: c maps an item's id to its state.
public class y_2 {
    public final Map<Integer, G_2> c = new HashMap<>();
}
