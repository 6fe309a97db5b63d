package datastore.core;

import app.coroutines.CoroutineScope;
import app.flow.TransformContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Exposes a context together with a transform entry point.
 */
public interface Transformer {
    TransformContext getContext();

    Object transform(CoroutineScope block, SuspendLambda lambda);
}
