package app.result;

import app.flow.TransformCollector;

// Stands in for the shared_preferences plugin's collector of a mapped preferences flow: it stands
// between the flow and downstream; kind picks which of the plugin's two maps it applies.
public final class ResultCollector implements TransformCollector {
    public final TransformCollector downstream;
    public final int kind;

    public ResultCollector(TransformCollector downstream, int kind) {
        this.downstream = downstream;
        this.kind = kind;
    }
}
