package json;

import org.json.JSONException;
import org.json.JSONTokener;

// Stands in for the JSON parser the vendor's file-system version check builds (probably Gson's
// GsonBuilder and Gson): create makes the parser, parse reads one JSON text (null when empty);
// the platform's org.json does the parsing.
public final class JsonParser {
    public JsonParser create() {
        return this;
    }

    public Object parse(String json) throws JSONException {
        return json.isEmpty() ? null : new JSONTokener(json).nextValue();
    }
}
