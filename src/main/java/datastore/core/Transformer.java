package datastore.core;

import app.flow.TransformContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Exposes a context together with a transform entry point.
 */
public interface Transformer {
    TransformContext getContext();

    Object transform(W3.p block, SuspendLambda lambda);
}
