package io.flutter.plugins.sharedpreferences;

import app.result.SuspendInvoker;
import datastore.MutablePreferences;
import datastore.PreferencesKey;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// Stands in for the shared_preferences plugin as far as the code reads its preferences: getPrefs
// answers the values it holds, by name, all of them or those in an allow list. It does not
// suspend; a resumed frame gets back what it was resumed with.
public final class SharedPreferencesPlugin {
    public final MutablePreferences preferences;

    public SharedPreferencesPlugin(MutablePreferences preferences) {
        this.preferences = preferences;
    }

    public Object getPrefs(Object allowList, Continuation completion) {
        if (completion instanceof SuspendInvoker && ((SuspendInvoker) completion).label < 0) {
            SuspendInvoker frame = (SuspendInvoker) completion;
            frame.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.result);
            return frame.result;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<PreferencesKey, Object> entry : preferences.preferencesMap.entrySet()) {
            if (allowList == null || ((Collection) allowList).contains(entry.getKey().name)) {
                values.put(entry.getKey().name, entry.getValue());
            }
        }
        return values;
    }
}
