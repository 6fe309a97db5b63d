package datastore.core;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Exposes a context together with a transform entry point.
 */
public interface Transformer {
    Flow getContext();

    Object transform(Function2 block, SuspendLambda lambda);
}
