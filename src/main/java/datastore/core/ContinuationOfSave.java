/*
 * Coroutine frame whose invokeSuspend records the resumed result and calls SimpleActor.save again
 * with itself, so save continues from the stored label.
 */
package datastore.core;

import app.datastore.SimpleActor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for SimpleActor.save; its fields hold the actor between suspensions.
 */
public final class ContinuationOfSave extends ContinuationImpl {
    public Object result;
    public int label;
    public final SimpleActor actor;
    public SimpleActor savedActor;

    public ContinuationOfSave(SimpleActor actor, ContinuationImpl completion) {
        super(completion);
        this.actor= actor;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells save that this frame is a resumption, so it is reused.
        this.label |= Integer.MIN_VALUE;
        return this.actor.save(this);
    }

}
