/*
 * Hands out WindowInfoTrackerImpl instances backed by one shared window backend. The extensions
 * backend comes from WindowBackendSupplier through a SynchronizedLazy. When that backend is null,
 * a process-wide SidecarWindowBackend is built under a lock and reused.
 */
package app.window.bridge;

import android.content.Context;

import app.callbacks.DeviceInitListener;
import app.channel.map.SynchronizedLazy;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

import legacy.LegacyApi;
import legacy.SidecarCompat;
import legacy.SidecarWindowBackend;
import kotlin.jvm.internal.Reflection;
import version.SemanticVersion;

public final class WindowSdk {
    public static final WindowSdk INSTANCE = new WindowSdk();
    public static final SynchronizedLazy backendLazy;
    public static final EmptyDecorator decorator;

    static {
        Reflection.getOrCreateKotlinClass(WindowApi.class).getSimpleName();
        backendLazy = new SynchronizedLazy(WindowBackendSupplier.INSTANCE);
        decorator = EmptyDecorator.INSTANCE;
    }

    public static WindowInfoTrackerImpl getWindowTracker(Context context) {
        // A null value means that no extensions component could be loaded or that probing it
        // threw.
        DeviceInitListener primary = (DeviceInitListener) backendLazy.getValue();
        DeviceInitListener backend = primary;
        if (primary == null) {
            // Without the extensions backend, fall back to a shared legacy backend created once
            if (SidecarWindowBackend.globalInstance == null) {
                // Double-checked locking. The outer check skips the lock once the cache exists.
                // The inner check makes sure that racing threads create only one
                // SidecarWindowBackend.
                ReentrantLock lock = SidecarWindowBackend.globalLock;
                lock.lock();
                try {
                    if (SidecarWindowBackend.globalInstance == null) {
                        SidecarCompat compat = null;
                        try {
                            // The legacy component is used only when its reported version is at
                            // least SemanticVersion.ONE and its interface passes validation. A
                            // null version, a lower version or a failed check leaves compat null.
                            SemanticVersion version = LegacyApi.getVersion();
                            if (version != null) {
                                BigInteger current = (BigInteger) version.bigInteger.getValue();
                                BigInteger baseline = (BigInteger) SemanticVersion.ONE.bigInteger.getValue();
                                if (current.compareTo(baseline) >= 0) {
                                    SidecarCompat candidate = new SidecarCompat(context);
                                    if (candidate.validateExtensionInterface()) {
                                        compat = candidate;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        // The backend is created even when compat is null, whether from the checks
                        // above or from a Throwable swallowed while probing. This fills the cache
                        // on the first call, so the probe is not repeated.
                        SidecarWindowBackend.globalInstance = new SidecarWindowBackend(compat);
                    }
                } finally {
                    lock.unlock();
                }
            }
            // On this path every tracker shares the one cached legacy backend.
            backend = SidecarWindowBackend.globalInstance;
        }
        Object companion = WindowInfoTrackerImpl.COMPANION;
        int verificationMode = BuildConfig.VERIFICATION_MODE;
        // Every call returns a new WindowInfoTrackerImpl, but all of them share the same underlying
        // backend.
        return new WindowInfoTrackerImpl(backend);
    }
}
