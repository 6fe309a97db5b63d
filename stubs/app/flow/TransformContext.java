package app.flow;

import kotlin.coroutines.Continuation;

// Stands in for kotlinx.coroutines' Flow under the name the files use: F is collect.
public interface TransformContext {
    Object F(TransformCollector collector, Continuation continuation);
}
