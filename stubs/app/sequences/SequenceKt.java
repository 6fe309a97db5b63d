package app.sequences;

import app.channel.map.ResultKt;
import datastore.core.ContinuationOfIterator;
import kotlin.Unit;
import kotlin.sequences.SequenceScope;

// Stands in for kotlin's SequenceScope.yieldAll(Iterable) as a static: the first call hands the
// elements to the scope, which suspends; the resumed frame (label's sign bit set) then finishes.
public final class SequenceKt {
    private SequenceKt() {
    }

    public static Object yieldAll(Object scope, Object elements, ContinuationOfIterator frame) {
        if ((frame.label & Integer.MIN_VALUE) != 0) {
            frame.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.result);
            return Unit.INSTANCE;
        }
        // Empty collections reach the scope too; kotlin returns early on an empty Collection.
        Iterable iterable = (Iterable) elements;
        frame.iterator = iterable.iterator();
        return ((SequenceScope) scope).yieldAll(frame.iterator, frame);
    }
}
