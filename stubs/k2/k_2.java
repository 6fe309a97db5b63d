package k2;

import org.json.JSONException;
import org.json.JSONTokener;

// Stands in for Gson's GsonBuilder under its obfuscated name: a() makes the parser, b parses one
// JSON text (null when empty); the platform's org.json does the parsing.
public final class k_2 {
    public k_2 a() {
        return this;
    }

    public Object b(String json) throws JSONException {
        return json.isEmpty() ? null : new JSONTokener(json).nextValue();
    }
}
