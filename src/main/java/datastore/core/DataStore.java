/*
 * Reads come through the Flow from getData; writes go through updateData, which takes a Function2
 * block and a SuspendLambda.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Exposes the data flow together with the updateData entry point.
 */
public interface DataStore {
    Flow getData();

    Object updateData(Function2 block, SuspendLambda lambda);
}
