/*
 * Exercises datastore core classes by driving their suspend functions by hand from Java. Caller is
 * the outermost continuation and keeps the chain's final value. SuspendingSerializer suspends on
 * every read and write and keeps the continuation, so a test can inspect state while suspended,
 * such as held locks or pending files, and then resume it to run the rest of the chain. The
 * remaining tests cover path canonicalization, a stream wrapper whose close leaves its stream
 * open, the exception wrappers, and how DataStoreImpl and its actor finish when their scope
 * completes.
 */
package datastore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actor.CompletableDeferredImpl;
import app.channel.map.UninitializedMarker;
import app.coroutines.channels.BufferedChannel;
import androidx.datastore.core.Serializer;
import app.datastore.SimpleActor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataStoreCoreTest {
    /**
     * Each test gets its own temporary directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The caller of a suspended chain: keeps what the chain finally returns. */
    static final class Caller extends ContinuationImpl {
        /**
         * Stays null until the chain resumes this frame with its final value.
         */
        Object result;

        Caller() {
            // This completion ignores what it receives, so resuming a Caller ends the chain there
            // with the value left in result.
            super(new Continuation<Object>() {
                @Override
                public CoroutineContext getContext() {
                    // An empty context has no interceptor, so resuming a frame runs it directly on
                    // the calling thread.
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(Object result) {
                }
            });
        }

        @Override
        protected Object invokeSuspend(Object result) {
            // Returning the value instead of COROUTINE_SUSPENDED marks this frame as finished, so
            // it is passed on to the no-op completion.
            this.result = result;
            return result;
        }
    }

    /** Strings as UTF-8; each read and write suspends once, to be resumed by the test. */
    static final class SuspendingSerializer implements Serializer {
        /**
         * Overwritten by every read and write, so only the latest suspension can be resumed.
         */
        Continuation suspended;
        String read;

        @Override
        public Object getDefaultValue() {
            return "";
        }

        @Override
        public Object readFrom(InputStream input, Continuation continuation) {
            try {
                // The whole input is read before suspending, so the content is already in read
                // when the stream is later closed.
                read = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            suspended = continuation;
            // Returning COROUTINE_SUSPENDED makes every caller up to the Caller return the same
            // marker; the test then resumes suspended with the value the read should yield.
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }

        @Override
        public Object writeTo(Object value, OutputStream output, Continuation continuation) {
            try {
                output.write(((String) value).getBytes(StandardCharsets.UTF_8));
                output.close();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            suspended = continuation;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }

    @Test
    public void canonicalPathMapperMapsAFileToItsCanonicalPath() throws Exception {
        File root = folder.getRoot();
        // "sub/../prefs.pb" collapses to prefs.pb directly in the root. The expected path is built
        // with getCanonicalFile too, so symbolic links in the temporary folder resolve the same
        // way on both sides.
        SingleProcessCoordinator path = (SingleProcessCoordinator) CanonicalPathMapper.INSTANCE.invoke(new File(root, "sub/../prefs.pb"));
        assertEquals(new File(root, "prefs.pb").getCanonicalFile().getAbsolutePath(), path.filePath);
    }

    @Test
    public void fileOutputStreamWrapperPassesWritesOnAndLeavesTheStreamOpen() throws Exception {
        File file = folder.newFile();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            FileOutputStreamWrapper wrapper = new FileOutputStreamWrapper(stream);
            wrapper.write('a');
            wrapper.write(new byte[] {'b', 'c'});
            // Offset 1 and length 1 of {'x', 'd', 'y'} write only 'd'.
            wrapper.write(new byte[] {'x', 'd', 'y'}, 1, 1);
            // Writing 'e' after the wrapper is closed still succeeds, so the file reads "abcde";
            // the underlying stream stays open until the try block closes it.
            wrapper.close();
            stream.write('e');
        }
        assertEquals("abcde", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void exceptionWrappersCarryTheirExceptionAndVersion() {
        IllegalStateException failure = new IllegalStateException("gone");
        FinalExceptionWrapper done = new FinalExceptionWrapper(failure);
        assertSame(failure, done.exception);
        // The final wrapper's version is fixed at Integer.MAX_VALUE, while the read wrapper keeps
        // the version it is given.
        assertEquals(Integer.MAX_VALUE, done.version);
        ReadExceptionWrapper unreadable = new ReadExceptionWrapper(failure, 3);
        assertSame(failure, unreadable.exception);
        assertEquals(3, unreadable.version);
    }

    @Test
    public void framesResumeIntoTheirFunctionsWithTheirState() {
        File file = new File(folder.getRoot(), "store/prefs.pb");
        SuspendingSerializer serializer = new SuspendingSerializer();
        FileStorageConnection connection = new FileStorageConnection(file, serializer, new SingleProcessCoordinator(file.getPath()));

        // writeScope -> writeData: the serializer suspends inside the write; resuming its frame
        // (ContinuationOfFileWrite) finishes the file, and that resumes ContinuationOfWrite, which
        // moves the scratch file over the store file and releases the lock.
        Caller writer = new Caller();
        // The block writes "hello" and passes its own continuation on, so the serializer's
        // suspension unwinds through writeData and writeScope.
        Function2 write = (scope, continuation) -> ((FileWriteScope) scope).writeData("hello", (Continuation) continuation);
        // writeScope returns the suspended marker because the serializer did, and the transaction
        // mutex stays held for as long as the write is suspended.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, connection.writeScope(write, writer));
        assertTrue(serializer.suspended instanceof ContinuationOfFileWrite);
        assertTrue(connection.transactionMutex.isLocked());
        // Resuming with Unit is the result writeTo gives when it finishes; the chain then
        // completes up to writer.
        serializer.suspended.resumeWith(Unit.INSTANCE);
        assertSame(Unit.INSTANCE, writer.result);
        assertFalse(connection.transactionMutex.isLocked());
        // No file with the ".tmp" suffix is left next to the store file.
        assertFalse(new File(file.getPath() + ".tmp").exists());

        // readScope -> readData: ContinuationOfFileRead closes its stream and hands the value up
        // through ContinuationOfTransform.
        Caller reader = new Caller();
        Function3 read = (scope, locked, continuation) -> FileReadScope.readData((FileReadScope) scope, (Continuation) continuation);
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, connection.readScope(read, reader));
        // The read suspended only after consuming the file, so the bytes written above are already
        // in serializer.read.
        assertEquals("hello", serializer.read);
        serializer.suspended.resumeWith(serializer.read);
        assertEquals("hello", reader.result);

        // The coordinator's frames (ContinuationOfFlow for lock, ContinuationOfStore for tryLock)
        // hold the lock while their block is suspended and release it when resumed.
        SingleProcessCoordinator coordinator = connection.coordinator;
        // A one-element array lets the lambda hand its continuation out, since locals captured by
        // a lambda must be effectively final.
        Continuation[] block = new Continuation[1];
        Function1 locked = continuation -> {
            block[0] = (Continuation) continuation;
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        };
        Caller lockCaller = new Caller();
        coordinator.lock(locked, lockCaller);
        assertTrue(block[0] instanceof ContinuationOfFlow);
        assertTrue(coordinator.mutex.isLocked());
        Caller tryLockCaller = new Caller();
        // The block returns the flag it is given unchanged, so tryLock's result shows whether the
        // lock was free.
        Function2 tried = (free, continuation) -> free;
        // While lock's block is still suspended, the mutex is taken and tryLock reports FALSE
        // without suspending.
        assertEquals(Boolean.FALSE, coordinator.tryLock(tried, tryLockCaller));
        block[0].resumeWith("done");
        assertEquals("done", lockCaller.result);
        assertFalse(coordinator.mutex.isLocked());
        // Once the lock is released, tryLock sees it free, and because its block never suspends
        // the mutex is released again before it returns.
        assertEquals(Boolean.TRUE, coordinator.tryLock(tried, tryLockCaller));
        assertFalse(coordinator.mutex.isLocked());
        connection.close();
    }

    @Test
    public void closeOnCompletionRecordsTheFinalStateAndClosesAnOpenedFile() {
        File file = new File(folder.getRoot(), "prefs.pb");
        // The connection factory runs only when storageConnectionDelegate is first read, which is
        // why completion below leaves it uninitialized.
        DataStoreImpl store = new DataStoreImpl(() -> new FileStorageConnection(file, new SuspendingSerializer(), new SingleProcessCoordinator(file.getPath())));
        IOException failure = new IOException("disk gone");
        // Completing with a cause stores it in the cache as a FinalExceptionWrapper.
        new CloseOnCompletion(store).invoke(failure);
        assertSame(failure, ((FinalExceptionWrapper) store.inMemoryCache.getState()).exception);
        // The file was never opened, so completing does not open it.
        assertSame(UninitializedMarker.INSTANCE, store.storageConnectionDelegate.value);

        DataStoreImpl opened = new DataStoreImpl(() -> new FileStorageConnection(file, new SuspendingSerializer(), new SingleProcessCoordinator(file.getPath())));
        // Reading getValue runs the factory, so this store has an open connection before
        // completion.
        FileStorageConnection connection = (FileStorageConnection) opened.storageConnectionDelegate.getValue();
        // With a null cause the cache stays UnInitialized, but the opened connection is still
        // closed.
        new CloseOnCompletion(opened).invoke((Throwable) null);
        assertSame(UnInitialized.INSTANCE, opened.inMemoryCache.getState());
        assertTrue(connection.closed.get());
    }

    @Test
    public void scopeCompletionFailsTheQueuedUpdateAndReturns() {
        File file = new File(folder.getRoot(), "prefs.pb");
        DataStoreImpl store = new DataStoreImpl(() -> new FileStorageConnection(file, new SuspendingSerializer(), new SingleProcessCoordinator(file.getPath())));
        SimpleActor actor = new SimpleActor() {
            @Override
            public Object collect(ContinuationOfCollect continuation) {
                return null;
            }

            @Override
            public Object save(ContinuationOfSave continuation) {
                return null;
            }
        };
        // One update queued, as a sender leaves it: the first cell filled.
        CompletableDeferredImpl answer = new CompletableDeferredImpl();
        // Places the message directly in cell 0 of the receive segment, as a send would leave it,
        // without going through send.
        actor.messageQueue.receiveSegment.cells.set(0, new DataStoreContext(new ScopeTransform(2, null), answer, null, EmptyCoroutineContext.INSTANCE));
        // The counter packs the send count with the close status, so incrementing it records the
        // one send the cell stands for.
        BufferedChannel.sendersAndCloseStatusUpdater.incrementAndGet(actor.messageQueue);
        // A null cause completes the queued update's deferred exceptionally with the message
        // checked below.
        new UpdateDataCompletion(new CloseOnCompletion(store), actor).invoke((Object) null);
        assertEquals("DataStore scope was cancelled before updateData could complete",
                answer.deferred.getCompletionExceptionOrNull().getMessage());
    }

    @Test
    public void loadAndUpdateResumeThroughTheirFrames() throws Exception {
        File file = new File(folder.getRoot(), "prefs.pb");
        // The file already holds "hello", so the first load has content to read.
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        SuspendingSerializer serializer = new SuspendingSerializer();
        FileStorageConnection connection = new FileStorageConnection(file, serializer, new SingleProcessCoordinator(file.getPath()));
        // InitDataStore.doRun -> readData -> readScope -> FileReadScope.readData: resuming the read
        // frame carries the value up through ContinuationOfTransform, ContinuationOfRead and
        // ContinuationOfLoad into the store's cache; readDataAndUpdateCache, once the data has a
        // newer version, reads again under the coordinator's lock (ContinuationOfFlow) and resumes
        // ContinuationOfUpdate.
        DataStoreImpl store = new DataStoreImpl(() -> connection);
        new InitDataStore(store).doRun(null, new Caller());
        serializer.suspended.resumeWith(serializer.read);
        assertEquals("hello", ((Data) store.inMemoryCache.getState()).value);
        // The first load ran at version 0; after this increment the coordinator is at 1, so
        // readDataAndUpdateCache must read again, and the new Data carries version 1.
        connection.coordinator.version.incrementAndGet();
        Caller updater = new Caller();
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, DataStoreImpl.readDataAndUpdateCache(store, true, updater));
        assertTrue(connection.coordinator.mutex.isLocked());
        serializer.suspended.resumeWith(serializer.read);
        assertEquals(1, ((Data) updater.result).version);
        // The Data returned to the caller is the same instance the cache now holds.
        assertSame(updater.result, store.inMemoryCache.getState());
        assertFalse(connection.coordinator.mutex.isLocked());
    }
}
