/*
 * Computes a value on the first getValue call with double-checked locking on the instance itself,
 * and caches it in a volatile field that starts as UninitializedMarker.INSTANCE.
 */
package app.channel.map;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class SynchronizedLazy<T> implements Serializable {
    public Function0<? extends T> initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.value = UninitializedMarker.INSTANCE;
        this.lock = this;
    }

    public T getValue() {
        Object current;
        // Fast path: any value other than the marker is returned without taking the lock.
        if ((current = this.value) != UninitializedMarker.INSTANCE) {
            return (T) current;
        } else {
            Object lock = this.lock;
            synchronized(lock) {
                // Re-read under the lock because another thread may have finished initialising
                // between the first check and entering the block.
                current = this.value;
            if (current == UninitializedMarker.INSTANCE) {
                Function0 initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                // If invoke throws, value stays the marker and the initializer is kept, so a later
                // call tries again; on success the initializer is dropped.
                current = initializer.invoke();
                this.value = current;
                this.initializer = null;
            }
            return (T) current;
        }
        }
    }

    @Override
    public String toString() {
        Object shown;
        // Reads the value only once it is computed, so toString never triggers initialisation.
        if (this.value != UninitializedMarker.INSTANCE) {
            shown = this.getValue();
        } else {
            shown = "Lazy value not initialized yet.";
        }

        return String.valueOf(shown);
    }
}
