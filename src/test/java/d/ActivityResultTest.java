package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    private static a_2 throughParcel(a_2 result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        a_2 copy = a_2.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void keepsCodeAndIntentAcrossAParcel() {
        a_2 copy = throughParcel(new a_2(-1, new Intent("pick").putExtra("id", 7)));
        assertEquals(-1, copy.a);
        assertEquals("pick", copy.b.getAction());
        assertEquals(7, copy.b.getIntExtra("id", 0));
        a_2 empty = throughParcel(new a_2(5, null));
        assertEquals(5, empty.a);
        assertNull(empty.b);
    }

    @Test
    public void namesTheKnownCodes() {
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}", new a_2(-1, null).toString());
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", new a_2(0, null).toString());
        assertEquals("ActivityResult{resultCode=3, data=null}", new a_2(3, null).toString());
    }
}
