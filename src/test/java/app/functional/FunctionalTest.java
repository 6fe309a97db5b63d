/*
 * Tests small helpers: a single-char matcher and a matcher that matches nothing, two memoizing
 * suppliers that cache only a successful result and survive serialization, and a char splitter
 * with a piece limit.
 */
package app.functional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.media2.TaggedPayload;
import com.google.common.base.Supplier;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class FunctionalTest {
    @Test
    public void charIsMatchesItsOneCharAndNoneMatchesNothing() {
        CharIsMatcher comma = new CharIsMatcher(',');
        assertTrue(comma.matches(','));
        assertFalse(comma.matches(';'));
        assertEquals(2, comma.countIn("a,b,c"));
        assertFalse(NoneMatcher.NONE.matches(','));
        // toString writes the char as a unicode escape, ',' being U+002C.
        assertEquals("CharMatcher.is('\\u002C')", comma.toString());
    }

    @Test
    public void memoizingSuppliersCallTheirDelegateOnceAfterItSucceeds() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        Supplier delegate = () -> {
            // The first call fails: it is not remembered and the next get calls again.
            if (calls.incrementAndGet() == 1) {
                throw new IllegalStateException("not ready");
            }
            return new Object();
        };
        for (Supplier supplier : new Supplier[] {new MemoizingSupplier(delegate), new OnceSupplier(delegate)}) {
            // The shared counter is reset so each supplier is measured from its own first call:
            // one failure plus one success makes 2.
            calls.set(0);
            try {
                supplier.get();
                fail();
            } catch (IllegalStateException expected) {
            }
            Object value = supplier.get();
            assertSame(value, supplier.get());
            assertEquals(2, calls.get());
            assertTrue(supplier.toString().startsWith("Suppliers.memoize(<supplier that returned "));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The intersection cast makes the lambda serializable, which the round trip through object
        // streams needs; the copy still yields its value.
        new ObjectOutputStream(bytes).writeObject(new MemoizingSupplier((Supplier & Serializable) () -> "value"));
        Supplier copy = (Supplier) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("value", copy.get());
    }

    @Test
    public void splitIteratorSplitsOnItsCharAsGuavasSplitterDoes() {
        TaggedPayload splitter = TaggedPayload.ofChar(',');
        // A separator at the end gives a trailing empty piece, and empty input gives one empty
        // piece, not an empty list.
        assertEquals(Arrays.asList("a", "", "b", ""), splitter.splitToList("a,,b,"));
        assertEquals(Collections.singletonList(""), splitter.splitToList(""));
        // With number at 2 the split stops after two pieces, the last keeping the rest: "a,b,c"
        // gives "a" and "b,c".
        splitter.number = 2;
        assertEquals(Arrays.asList("a", "b,c"), splitter.splitToList("a,b,c"));
    }
}
