/*
 * A Runnable that, when run, applies one CallbackAction to each entry of the manager's pending
 * list.
 */
package tasks;

import java.util.ArrayList;

import app.bluetooth.callbacks.BaseEventManager;
import app.bluetooth.callbacks.CallbackAction;

/**
 * Delivers one action to every listener of a hub (kind 3, the only kind posted). It walks a copy,
 * so a listener may add or remove listeners while it is called.
 */
public final class ActionRunnable implements Runnable {
    public final BaseEventManager manager;
    public final CallbackAction action;

    public ActionRunnable(int kind, BaseEventManager manager, CallbackAction action, boolean unused) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void run() {
        // The copy is taken when run starts, so a listener added during dispatch misses this
        // action and a listener removed during dispatch still receives it.
        for (Object listener : new ArrayList<>((ArrayList<?>) manager.pending)) {
            action.dispatch(listener);
        }
    }
}
