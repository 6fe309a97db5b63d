/*
 * Under Robolectric, WindowSdk must build a tracker on SidecarWindowBackend with a null compat. A
 * second lookup must reuse that backend, and initializing it must hand an empty WindowLayoutInfo
 * to the FlutterView through DisplayFeaturesConsumer. The second test pins WindowLayoutInfo's
 * equality, hash and text form to its list of features.
 */
package app.window.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.flutter.embedding.android.FlutterView;

import java.util.Arrays;
import java.util.Collections;

import legacy.SidecarWindowBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowTrackerTest {
    @Test
    public void trackerFallsBackOnceAndHandsTheLayoutToTheFlutterView() {
        Context context = RuntimeEnvironment.getApplication();
        WindowInfoTrackerImpl tracker = WindowSdk.getWindowTracker(context);
        assertTrue(tracker.backend instanceof SidecarWindowBackend);
        assertNull(((SidecarWindowBackend) tracker.backend).compat);
        // A second call yields the same backend instance, so the fallback is chosen once and then
        // shared.
        assertSame(tracker.backend, WindowSdk.getWindowTracker(context).backend);

        FlutterView flutterView = new FlutterView();
        // Runnable::run as the executor runs the callback on the calling thread, so the layout is
        // already set when the next line checks it.
        tracker.backend.initialize(context, Runnable::run, new DisplayFeaturesConsumer(1, flutterView));
        assertEquals(new WindowLayoutInfo(Collections.emptyList()), flutterView.displayFeatures);
    }

    @Test
    public void layoutInfoEqualsByItsFeaturesAndNamesThem() {
        WindowLayoutInfo fold = new WindowLayoutInfo(Arrays.asList("fold", "hinge"));
        assertEquals(new WindowLayoutInfo(Arrays.asList("fold", "hinge")), fold);
        assertEquals(new WindowLayoutInfo(Arrays.asList("fold", "hinge")).hashCode(), fold.hashCode());
        assertFalse(fold.equals(new WindowLayoutInfo(Collections.emptyList())));
        // The features print in list order inside the fixed wrapper text.
        assertEquals("WindowLayoutInfo{ DisplayFeatures[fold, hinge] }", fold.toString());
    }
}
