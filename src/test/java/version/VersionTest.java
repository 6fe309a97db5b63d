/*
 * Checks SemanticVersion parsing, equality and ordering, and how Present.filter keeps its value or
 * turns into a Failed.
 */
package version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import option.Option;

import org.junit.Test;

public class VersionTest {
    @Test
    public void parsesComparesByNumberAndIgnoresTheDescription() throws Exception {
        SemanticVersion beta = SemanticVersion.parse("1.2.3-beta");
        assertEquals(1, beta.major);
        assertEquals(2, beta.minor);
        assertEquals(3, beta.patch);
        assertEquals("1.2.3-beta", beta.toString());
        // The -beta text is kept by toString but ignored by equals and hashCode.
        assertEquals(SemanticVersion.parse("1.2.3"), beta);
        assertEquals(SemanticVersion.parse("1.2.3").hashCode(), beta.hashCode());
        // Parts compare as numbers: minor 2 is below 10, though "2" sorts after "10" as text.
        assertTrue(beta.compareTo(SemanticVersion.parse("1.10.0")) < 0);
        assertTrue(SemanticVersion.parse("2.0.0").compareTo(beta) > 0);
        // Two parts, four parts, words and the empty text each throw VersionFormatException.
        for (String text : new String[] {"1.2", "one.two.three", "1.2.3.4", ""}) {
            assertThrows(text, VersionFormatException.class, () -> SemanticVersion.parse(text));
        }
    }

    @Test
    public void presentKeepsItsValueUntilACheckFails() {
        Present present = new Present("1.0", 2, null);
        // A passing check returns the same Present, not a copy.
        assertSame(present, present.filter("holds", value -> true));
        assertEquals("1.0", present.getValue());
        // A failing check yields a Failed whose getValue is null.
        Option failed = present.filter("too short", value -> ((String) value).length() > 5);
        assertTrue(failed instanceof Failed);
        assertNull(failed.getValue());
        Option strict = new Present("x", 0, null).filter("never", value -> false);
        // Built with 0 rather than 2, the result of a failing check throws IllegalStateException
        // from getValue instead.
        assertThrows(IllegalStateException.class, strict::getValue);
    }
}
