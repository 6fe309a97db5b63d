package i4;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

// Stands in for kotlinx.coroutines' StateFlowImpl under its obfuscated name: a is value, b is
// compareAndSet, where j4.k_2.a stands for null; hands on to MutableStateFlow.
public final class t_2 {
    public final MutableStateFlow flow;

    public t_2(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Object a() {
        return flow.getValue();
    }

    public boolean b(Object expect, Object update) {
        return flow.compareAndSet(orNull(expect), orNull(update));
    }

    private static Object orNull(Object value) {
        return value == j4.k_2.a ? null : value;
    }
}
