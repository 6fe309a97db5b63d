/*
 * Tests SynchronizedLazy with an initializer that blocks until released. Concurrent callers must
 * share one computed value, and an initializer that throws must leave the lazy unset so that the
 * next call retries.
 */
package app.channel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;

public class SynchronizedLazyTest {
    /** An initializer made as the callers' suppliers are: a Lambda that is a Function0. */
    static final class Initializer extends Lambda implements Function0 {
        final AtomicInteger calls = new AtomicInteger();
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        boolean failFirst;

        Initializer() {
            // Arity 0, as a Function0 takes no arguments.
            super(0);
        }

        @Override
        public Object invoke() {
            int call = calls.incrementAndGet();
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (failFirst && call == 1) {
                throw new IllegalStateException("first try fails");
            }
            return new Object();
        }
    }

    @Test(timeout = 10000)
    public void computesOnceAndHandsEveryCallerThatValueWhenTwoThreadsAsk() throws Exception {
        Initializer initializer = new Initializer();
        SynchronizedLazy lazy = new SynchronizedLazy(initializer);
        Object[] seen = new Object[2];
        Thread first = new Thread(() -> seen[0] = lazy.getValue());
        Thread second = new Thread(() -> seen[1] = lazy.getValue());
        first.start();
        initializer.entered.await();
        second.start();
        // The second caller waits on the lock while the first one computes.
        while (second.getState() != Thread.State.BLOCKED) {
            Thread.sleep(1);
        }
        // BLOCKED is the state of a thread waiting to enter a monitor, so the loop above ends only
        // if getValue locks with synchronized; any other lock would leave the thread WAITING until
        // the 10 s timeout fails the test.
        initializer.release.countDown();
        first.join();
        second.join();

        assertSame(seen[0], seen[1]);
        assertSame(seen[0], lazy.getValue());
        // One call for two threads: the second caller found the stored value once it got the lock.
        assertEquals(1, initializer.calls.get());
        assertEquals(String.valueOf(seen[0]), lazy.toString());
    }

    @Test
    public void triesAgainAfterTheInitializerThrows() {
        Initializer initializer = new Initializer();
        initializer.failFirst = true;
        // Opened beforehand so invoke never blocks this single thread.
        initializer.release.countDown();
        SynchronizedLazy lazy = new SynchronizedLazy(initializer);
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        // The failed call stored nothing, so toString still reports no value and the next getValue
        // calls the initializer again, making two calls.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        Object value = lazy.getValue();
        assertSame(value, lazy.getValue());
        assertEquals(2, initializer.calls.get());
    }
}
