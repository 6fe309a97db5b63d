package app.result;

import O.b_2;
import O.d_2;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

// Stands in for the shared_preferences plugin's store: readValues answers the values it holds, by
// name, all of them or those in an allow list. It does not suspend; a resumed frame gets back what
// it was resumed with.
public final class PreferencesStore {
    public final b_2 preferences;

    public PreferencesStore(b_2 preferences) {
        this.preferences = preferences;
    }

    public Object readValues(Object allowList, Continuation completion) {
        if (completion instanceof SuspendInvoker && ((SuspendInvoker) completion).label < 0) {
            SuspendInvoker frame = (SuspendInvoker) completion;
            frame.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.result);
            return frame.result;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<d_2, Object> entry : preferences.values.entrySet()) {
            if (allowList == null || ((Collection) allowList).contains(entry.getKey().name)) {
                values.put(entry.getKey().name, entry.getValue());
            }
        }
        return values;
    }
}
