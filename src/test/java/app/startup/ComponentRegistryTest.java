/*
 * Drives ComponentRegistry under Robolectric with Initializer classes that record their creation
 * in a shared static list. registry() turns alternating names and values into a metadata Bundle
 * and registers it. Only entries whose value is "androidx.startup" get created, each after its
 * dependencies. Loop and Back depend on each other, so registering Loop makes the registry's cycle
 * check fire.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentRegistryTest {
    /**
     * Static so the initializers can append without a reference to the test; it outlives a single
     * test, which is why the test reading it clears it first.
     */
    static final List<String> created = new ArrayList<>();

    public static class Storage implements Initializer {
        @Override public Object create(Context context) { created.add("Storage"); return "storage"; }
        @Override public List dependencies() { return Collections.emptyList(); }
    }

    public static class Sync implements Initializer {
        @Override public Object create(Context context) { created.add("Sync"); return "sync"; }
        @Override public List dependencies() { return Arrays.asList(Storage.class); }
    }

    public static class Loop implements Initializer {
        @Override public Object create(Context context) { return this; }
        @Override public List dependencies() { return Arrays.asList(Back.class); }
    }

    public static class Back implements Initializer {
        @Override public Object create(Context context) { return this; }
        @Override public List dependencies() { return Arrays.asList(Loop.class); }
    }

    /**
     * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException when
     * reading i + 1.
     */
    private static ComponentRegistry registry(String... namesAndValues) {
        Bundle metadata = new Bundle();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            metadata.putString(namesAndValues[i], namesAndValues[i + 1]);
        }
        ComponentRegistry registry = new ComponentRegistry(RuntimeEnvironment.getApplication());
        registry.registerComponents(metadata);
        return registry;
    }

    @Test
    public void createsMarkedComponentsOnceDependenciesFirst() {
        created.clear();
        // Sync is listed before Storage, yet Storage is created first because Sync depends on it.
        // Loop carries another value, so it is skipped and its cycle stays out of this test.
        ComponentRegistry registry = registry(Sync.class.getName(), "androidx.startup",
                Storage.class.getName(), "androidx.startup", Loop.class.getName(), "something else");
        assertEquals(Arrays.asList("Storage", "Sync"), created);
        // An empty bundle adds nothing. initComponent then returns Sync's "sync" result without a
        // third creation, as the size check of two shows.
        registry.registerComponents(new Bundle());
        assertEquals("sync", registry.initComponent(Sync.class, new java.util.HashSet()));
        assertEquals(2, created.size());
    }

    @Test
    public void refusesADependencyCycle() {
        // The cycle error may be wrapped in several StartupExceptions, so the loop below walks
        // down to the innermost cause.
        StartupException e = assertThrows(StartupException.class, () -> registry(Loop.class.getName(), "androidx.startup"));
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        // The message doubles as the assertion text, so a mismatch shows what was actually thrown.
        assertTrue(cause.getMessage(), cause.getMessage().endsWith("Cycle detected."));
    }
}
