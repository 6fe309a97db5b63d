/*
 * Robolectric tests of VideoProcessor.transcode, called from Java through kotlinx.coroutines'
 * builders. The suspending call is wrapped so that a checked VideoProcessingException surfaces as
 * the cause of an IllegalStateException. The async helper runs the call on Dispatchers.IO, so the
 * test thread stays free to drive the main looper by hand, one task at a time, until the export
 * completes. The second test exports once and then clears the transformer. It starts a second
 * export, waits until a new transformer appears, cancels from another thread, and checks that no
 * new cache file is left.
 */
package video.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.errors.VideoProcessingException;

@RunWith(RobolectricTestRunner.class)
public class VideoProcessorTest {
    /**
     * Robolectric's application; its files directory holds the source and its cache directory
     * receives the export.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the File or the coroutine suspension marker, as any Java call of a suspend function
     * does; the checked exception is wrapped so the lambdas below can call this.
     */
    private Object transcode(VideoProcessor processor, Continuation<? super File> continuation) {
        try {
            return processor.transcode(context, 0L, 1000L, true, continuation);
        } catch (VideoProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Deferred<Object> transcode(VideoProcessor processor) {
        // Starts at once on a fresh scope over Dispatchers.IO; the Deferred holds the File or the
        // failure.
        return BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> transcode(processor, continuation));
    }

    private static void runMainLooperUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Never returns while done stays false: an idle looper means nothing is queued, so the
        // thread sleeps 1 ms instead of spinning hot; otherwise exactly one queued main-thread
        // task runs before done is checked again.
        while (!done.getAsBoolean()) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(1);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void transcodeWithoutASourceFails() {
        try {
            // Runs on the test thread with no source path set.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> transcode(new VideoProcessor(), continuation));
            // AssertionError is an Error, so the catch below does not swallow it.
            throw new AssertionError("no exception");
        } catch (Exception e) {
            // The cause is checked because the helper wraps the exception in an
            // IllegalStateException.
            assertTrue(e.getCause() instanceof VideoProcessingException);
            assertEquals("No video loaded", e.getCause().getMessage());
        }
    }

    @Test
    public void transcodeWritesTheExportToTheCacheAndCancellingStopsIt() throws Exception {
        File source = new File(context.getFilesDir(), "source.mp4");
        // Arbitrary bytes; the export must reproduce them unchanged.
        byte[] video = "ftyp video bytes".getBytes();
        Files.write(source.toPath(), video);
        VideoProcessor processor = new VideoProcessor();
        processor.setSourcePath(source.getPath());

        Deferred<Object> export = transcode(processor);
        runMainLooperUntil(export::isCompleted);
        File output = (File) export.getCompleted();
        assertEquals(context.getCacheDir(), output.getParentFile());
        assertArrayEquals(video, Files.readAllBytes(output.toPath()));

        // Snapshot of the cache taken before the cancelled run, so only files that run creates are
        // compared at the end.
        Set<File> before = new HashSet<>(Arrays.asList(context.getCacheDir().listFiles()));
        // Cleared so that the next run must set a new transformer; its reappearance is what the
        // wait below treats as the export having started.
        processor.setTransformer(null);
        Deferred<Object> cancelled = transcode(processor);
        runMainLooperUntil(() -> processor.getTransformer() != null);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Cancels from another thread, and its handler collects anything thrown there; that list
        // must stay empty.
        Thread canceller = new Thread(() -> cancelled.cancel(null));
        canceller.setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        canceller.start();
        canceller.join();
        runMainLooperUntil(cancelled::isCompleted);
        // Runs the main-looper tasks still queued, so work posted during the cancellation has run
        // before the cache is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isCancelled());
        assertEquals(List.of(), errors);
        Set<File> after = new HashSet<>(Arrays.asList(context.getCacheDir().listFiles()));
        // What remains are the files the cancelled run created; none may be left.
        after.removeAll(before);
        assertEquals(Set.of(), after);
    }
}
