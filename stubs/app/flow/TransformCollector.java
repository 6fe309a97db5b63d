package app.flow;

// Stands in for kotlinx.coroutines' FlowCollector under the name the files use (a type only here).
public interface TransformCollector {
}
