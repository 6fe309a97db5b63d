package sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Stands in for kotlinx.coroutines' MutexImpl with its owner field, which kotlinx keeps private:
// ownerUpdater updates owner; locking and unlocking are MutexImpl's own.
public class MutexImpl extends kotlinx.coroutines.sync.MutexImpl {
    public static final AtomicReferenceFieldUpdater ownerUpdater = AtomicReferenceFieldUpdater.newUpdater(MutexImpl.class, Object.class, "owner");
    /**
     * kotlinx's lock and unlock never write this field.
     */
    public volatile Object owner;

    public MutexImpl(boolean locked) {
        super(locked);
    }
}
