package app.result;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

// Stands in for the shared_preferences plugin's collector of a mapped preferences flow: it stands
// between the flow and downstream; kind picks which of the plugin's two maps it applies.
public final class ResultCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final int kind;

    public ResultCollector(FlowCollector downstream, int kind) {
        this.downstream = downstream;
        this.kind = kind;
    }

    /** The plugin's maps are not rebuilt: nothing here collects its preferences flow. */
    @Override
    public Object emit(Object value, Continuation continuation) {
        throw new UnsupportedOperationException("the shared_preferences plugin's flow maps are not rebuilt");
    }
}
