package n4;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.MutexImpl;

// Stands in for kotlinx.coroutines' MutexImpl under its obfuscated name: g updates the owner field,
// e(owner) unlocks; hands on to MutexImpl.
public class d_2 extends MutexImpl {
    public static final AtomicReferenceFieldUpdater g = AtomicReferenceFieldUpdater.newUpdater(d_2.class, Object.class, "owner");
    public volatile Object owner;

    public d_2(boolean locked) {
        super(locked);
    }

    public final void e(Object owner) {
        unlock(owner);
    }
}
