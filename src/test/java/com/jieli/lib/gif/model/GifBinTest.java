/*
 * Writes a GifBin into an Android Parcel under Robolectric and reads it back through CREATOR. The
 * checks cover name, width, height, data and path surviving the trip, and a data array that was
 * never set coming back null rather than empty.
 */
package com.jieli.lib.gif.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifBinTest {
    private static GifBin throughParcel(GifBin bin) {
        Parcel parcel = Parcel.obtain();
        bin.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets CREATOR read from the first
        // field written.
        parcel.setDataPosition(0);
        GifBin copy = GifBin.CREATOR.createFromParcel(parcel);
        // The copy is already built, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void keepsEveryFieldAcrossAParcel() {
        GifBin copy = throughParcel(new GifBin().setName("a.gif").setWidth(240).setHeight(280)
                .setData(new byte[] {1, 2, 3}).setPath("/sdcard/a.gif"));
        assertEquals("a.gif", copy.getName());
        assertEquals(240, copy.getWidth());
        assertEquals(280, copy.getHeight());
        assertArrayEquals(new byte[] {1, 2, 3}, copy.getData());
        assertEquals("/sdcard/a.gif", copy.getPath());
    }

    @Test
    public void nullDataStaysNull() {
        GifBin copy = throughParcel(new GifBin().setName("b.gif").setPath("/b"));
        assertNull(copy.getData());
        assertEquals("/b", copy.getPath());
    }
}
