package app.battery;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.functions.Function3;
import plugin.WatchManager;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;

// Three-argument callback:
//   kind 0: posts the reply (success, data, error) for the plugin
//   other:  clears the lock's owner and unlocks it
public final class CallbackAdapter implements Function3 {
    public final Object owner;
    public final Object arg;
    public final int kind;

    public CallbackAdapter(int k, Object owner, Object arg) {
        this.kind = k; this.owner = owner; this.arg = arg;
    }


    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0: {
                // p1 must be a Boolean and p2 and p3 must be Strings. Any other type throws
                // ClassCastException.
                WatchManager.postReply((WatchManager) owner, (MethodChannel.Result) arg, (Boolean) p1, (String) p2, (String) p3);
                return Unit.INSTANCE;
            }
            default: {
                AtomicReferenceFieldUpdater ownerUpdater = sync.MutexImpl.ownerUpdater;
                sync.MutexImpl lock = (sync.MutexImpl) owner;
                // The owner is cleared before unlock(null) is called, never after.
                ownerUpdater.set(lock, null);
                lock.unlock(null);
                return Unit.INSTANCE;
            }
        }
    }
}
