/*
 * Checks the Result helpers: createFailure wraps a throwable in a Failure, exceptionOrNull gets it
 * back, and throwOnFailure rethrows it.
 */
package app.channel.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ResultKtTest {
    @Test
    public void aFailureMadeFromAThrowableIsAFailureAndGivesItBack() {
        IOException error = new IOException("provider gone");
        Object result = ResultKt.createFailure(error);
        assertTrue(result instanceof Failure);
        assertSame(error, ResultKt.exceptionOrNull(result));
        // A plain value is no failure: exceptionOrNull gives null and throwOnFailure returns
        // without throwing.
        assertNull(ResultKt.exceptionOrNull(Boolean.TRUE));
        ResultKt.throwOnFailure(Boolean.TRUE);
        try {
            ResultKt.throwOnFailure(result);
            fail();
        } catch (Exception thrown) {
            // A checked exception comes out as it is, unwrapped.
            assertSame(error, thrown);
        }
    }
}
