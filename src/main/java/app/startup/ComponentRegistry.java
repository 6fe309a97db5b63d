package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.evnenix.smartearbuds.R;

/**
 * Process-wide registry that finds Initializer classes listed in metadata and creates each one at
 * most once, creating its dependencies first.
 */
public final class ComponentRegistry {
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * registry.
     */
    public static volatile ComponentRegistry instance;
    public static final Object lock = new Object();
    public final HashMap instances;
    public final HashSet components;
    public final Context context;

    public ComponentRegistry(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.components = new HashSet();
        this.instances = new HashMap();
    }

    /**
     * Only the context passed on the very first call is used; contexts passed later are ignored.
     */
    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }

        return instance;
    }

    public final void registerComponents(Bundle metadata) {
        String marker = context.getString(R.string.androidx_startup);

        // A null bundle registers nothing and initializes nothing.
        if (metadata != null) {
            try {
                HashSet initializing = new HashSet();
                Iterator keys = metadata.keySet().iterator();

                // Every metadata key whose value equals the marker names a component class
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = metadata.getString(key, null);
                    if (marker.equals(value)) {
                        // An unknown class name aborts the whole scan as a StartupException;
                        // classes that are not Initializers are skipped silently.
                        Class candidate = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(candidate)) {
                            components.add(candidate);
                        }
                    }
                }

                // Walks every class collected so far, including those from earlier calls; classes
                // already created are returned from the cache.
                Iterator registered = components.iterator();

                while (registered.hasNext()) {
                    Class componentClass = (Class) registered.next();
                    initComponent(componentClass, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }

    }

    /**
     * Returns the cached result, or builds the component through its no-arg constructor, creates
     * its dependencies, then calls create. initializing holds the chain currently being built.
     */
    public final Object initComponent(Class componentClass, HashSet initializing) {
        boolean traceEnabled = tracing.Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(tracing.Trace.truncatedTraceSectionLabel(componentClass.getSimpleName()));
            }
            // A class that is already being initialized further up the chain means a dependency cycle
            if (initializing.contains(componentClass)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Cannot initialize ");
                stringBuilder.append(componentClass.getName());
                stringBuilder.append(". Cycle detected.");
                throw new IllegalStateException(stringBuilder.toString());
            }
            HashMap<Object, Object> created = this.instances;
            Object result;
            if (!created.containsKey(componentClass)) {
                // Marked before walking dependencies so that a dependency leading back here is
                // reported as a cycle.
                initializing.add(componentClass);
                try {
                    Initializer component = (Initializer) componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty())
                        for (Class dependency : (List<Class>) dependencies) {
                            if (created.containsKey(dependency))
                                continue;
                            initComponent(dependency, initializing);
                        }
                    result = component.create(context);
                    // Unmarked and cached only on success. Any failure below, including a cycle
                    // found in a dependency, reaches the caller wrapped in a StartupException.
                    initializing.remove(componentClass);
                    created.put(componentClass, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = created.get(componentClass);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
