/*
 * Resume frame for SequenceKt.yieldAll: invokeSuspend stores the result, sets the label's sign bit
 * and calls yieldAll with null arguments and itself, while the collection and iterator fields
 * carry its state.
 */
package datastore.core;

import java.io.Serializable;
import java.util.Iterator;

import app.sequences.SequenceKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationOfIterator extends ContinuationImpl {

    public Serializable collection;
    public Object result;
    public int label;
    public Iterator iterator;

    public ContinuationOfIterator(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SequenceKt.yieldAll(null, null, this);
    }

}
