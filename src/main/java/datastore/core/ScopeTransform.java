/*
 * Suspend lambda with no work of its own: invoke creates a fresh instance bound to the given
 * continuation and runs it at once. That run only rethrows a failed result and otherwise returns
 * Unit.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import app.channel.map.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ScopeTransform extends SuspendLambda implements Function2<Object, Object, Object> {

    public ScopeTransform(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create ignores the FlowCollector argument, so the collector is never used; Unit is
        // passed as the result, so nothing is rethrown here.
        return ((ScopeTransform) create((FlowCollector) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ScopeTransform(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

}
