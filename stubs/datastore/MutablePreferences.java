package datastore;

import java.util.LinkedHashMap;
import java.util.Map;

// Stands in for datastore-preferences' MutablePreferences: set puts a key's value, and a null
// value removes the key.
public final class MutablePreferences {
    public final Map<PreferencesKey, Object> preferencesMap;

    public MutablePreferences(Map<PreferencesKey, Object> preferencesMap) {
        this.preferencesMap = new LinkedHashMap<>(preferencesMap);
    }

    /**
     * Unlike datastore-preferences, set here skips the frozen check.
     */
    public void set(PreferencesKey key, Object value) {
        if (value == null) {
            preferencesMap.remove(key);
        } else {
            preferencesMap.put(key, value);
        }
    }
}
