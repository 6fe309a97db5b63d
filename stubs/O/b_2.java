package O;

import java.util.LinkedHashMap;
import java.util.Map;

// Stands in for datastore-preferences' MutablePreferences under its obfuscated name: d sets a key's
// value, and a null value removes the key.
public final class b_2 {
    public final Map<d_2, Object> values;

    public b_2(Map<d_2, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public void d(d_2 key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
