package flow;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

// Stands in for kotlinx.coroutines' StateFlowImpl (private there): updateState is its
// compare-and-set of states where NullSurrogateKt.NULL stands for null; hands on to
// MutableStateFlow.
public final class StateFlowImpl {
    public final MutableStateFlow flow;

    public StateFlowImpl(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    public Object getValue() {
        return flow.getValue();
    }

    /**
     * Null expectedState matches only null here; kotlinx.coroutines then sets newState
     * unconditionally.
     */
    public boolean updateState(Object expectedState, Object newState) {
        return flow.compareAndSet(orNull(expectedState), orNull(newState));
    }

    private static Object orNull(Object value) {
        return value == NullSurrogateKt.NULL ? null : value;
    }
}
