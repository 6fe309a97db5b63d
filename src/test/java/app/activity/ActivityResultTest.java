/*
 * Robolectric tests of ActivityResult: a round trip through a real Parcel with and without an
 * Intent, and the toString text for the named and unnamed result codes.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    private static ActivityResult throughParcel(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);
        ActivityResult copy = ActivityResult.CREATOR.createFromParcel(parcel);
        // The copy has been read completely before the Parcel goes back to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void keepsCodeAndIntentAcrossAParcel() {
        ActivityResult copy = throughParcel(new ActivityResult(-1, new Intent("pick").putExtra("id", 7)));
        assertEquals(-1, copy.resultCode);
        assertEquals("pick", copy.data.getAction());
        assertEquals(7, copy.data.getIntExtra("id", 0));
        // A null Intent writes only the absent flag, so it must read back as null.
        ActivityResult empty = throughParcel(new ActivityResult(5, null));
        assertEquals(5, empty.resultCode);
        assertNull(empty.data);
    }

    @Test
    public void namesTheKnownCodes() {
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}", new ActivityResult(-1, null).toString());
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", new ActivityResult(0, null).toString());
        // Codes other than -1 and 0 print as plain numbers.
        assertEquals("ActivityResult{resultCode=3, data=null}", new ActivityResult(3, null).toString());
    }
}
