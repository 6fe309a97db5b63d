/*
 * Coroutine frame whose invokeSuspend stores the resumed result, flags the label and calls
 * SimpleActor.collect again with itself, so collect continues from its saved label.
 */
package datastore.core;

import app.coroutines.Subscriber;
import app.datastore.SimpleActor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for SimpleActor.collect; it keeps the subscriber and the actor across
 * suspensions.
 */
public final class ContinuationOfCollect extends ContinuationImpl {
    public Subscriber subscriber;
    public Object result;
    public int label;
    public final SimpleActor actor;
    public SimpleActor savedActor;

    public ContinuationOfCollect(SimpleActor actor, ContinuationImpl completion) {
        super(completion);
        this.actor = actor;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as a resumption, so collect reuses it instead of
        // allocating a new frame.
        this.label |= Integer.MIN_VALUE;
        return this.actor.collect(this);
    }

}
