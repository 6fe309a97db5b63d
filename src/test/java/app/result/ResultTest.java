/*
 * Checks four parts of the result package: what SafeObjectInputStream lets back in, how the value
 * setters write into a MutablePreferences map, equality of StringListResult, and the raw codes of
 * ResultEncoding. readBack writes with standard Java serialization and reads back through
 * SafeObjectInputStream, so each assertion sees exactly what the restricted reader accepts or
 * refuses.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import datastore.MutablePreferences;
import datastore.PreferencesKey;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class ResultTest {
    /**
     * The output stream is closed before its bytes are taken, so everything written is flushed; a
     * refused class surfaces as the exception thrown by readObject.
     */
    private static Object readBack(Object written) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(written);
        }
        try (SafeObjectInputStream in = new SafeObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void safeObjectInputStreamReadsStringListsAndRefusesOtherClasses() throws Exception {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertEquals(list, readBack(list));
        // Arrays.asList produces a different serialized class from ArrayList, so both list classes
        // must be accepted for these two assertions to pass.
        assertEquals(Arrays.asList("c", "d"), readBack(Arrays.asList("c", "d")));
        // A Date is refused, and so is an ArrayList holding an Integer even though ArrayList
        // itself is accepted, which shows the element class is checked as well.
        for (Object other : new Object[] {new Date(0), new ArrayList<>(Collections.singletonList(1))}) {
            try {
                readBack(other);
                // fail throws an AssertionError, which the catch below does not catch, so reaching
                // this line fails the test.
                fail();
            } catch (ClassNotFoundException expected) {
            }
        }
    }

    @Test
    public void valueSettersPutTheirKeyAndValueIntoThePreferencesTheyAreHanded() {
        MutablePreferences preferences = new MutablePreferences(Collections.emptyMap());
        // The remaining constructor argument and the second argument of invoke are null here, and
        // the setter still writes its entry into the map it is handed.
        new BooleanValueSetter(new PreferencesKey("flag"), true, null).invoke(preferences, null);
        new DoubleValueSetter(new PreferencesKey("ratio"), 0.5, null).invoke(preferences, null);
        new LongValueSetter(new PreferencesKey("count"), 7L, null).invoke(preferences, null);
        // Lookups use fresh PreferencesKey instances, so they rely on keys being equal by name
        // rather than by identity.
        assertEquals(Boolean.TRUE, preferences.preferencesMap.get(new PreferencesKey("flag")));
        assertEquals(0.5, preferences.preferencesMap.get(new PreferencesKey("ratio")));
        // 7L boxes to a Long, so the stored count must be a Long; an Integer 7 would not be equal.
        assertEquals(7L, preferences.preferencesMap.get(new PreferencesKey("count")));
    }

    @Test
    public void stringListResultsCompareAndHashOverBothFields() {
        StringListResult result = new StringListResult("[\"x\"]", ResultEncoding.JSON_ENCODED);
        StringListResult same = new StringListResult("[\"x\"]", ResultEncoding.JSON_ENCODED);
        assertEquals(result, same);
        assertEquals(result.hashCode(), same.hashCode());
        // Changing only the encoding or only the text breaks equality, and a bare String with the
        // same text is not equal either.
        assertNotEquals(result, new StringListResult("[\"x\"]", ResultEncoding.PLATFORM_ENCODED));
        assertNotEquals(result, new StringListResult("[\"y\"]", ResultEncoding.JSON_ENCODED));
        assertNotEquals(result, "[\"x\"]");
    }

    @Test
    public void resultEncodingMapsEachRawValueToItsConstant() {
        // The index in this array is the raw code each constant must carry: 0, 1 and 2. The
        // assertSame against values() also ties the declaration order to those codes.
        ResultEncoding[] byRaw = {ResultEncoding.PLATFORM_ENCODED, ResultEncoding.JSON_ENCODED, ResultEncoding.UNEXPECTED_STRING};
        for (int raw = 0; raw < byRaw.length; raw++) {
            assertEquals(raw, byRaw[raw].code);
            assertSame(byRaw[raw], ResultEncoding.values()[raw]);
        }
    }
}
