/* Stands in for media3-transformer's bitmap sample queue; nothing here builds one. */
package q1;

import android.graphics.Bitmap;

import media.TrackFormat;

public interface T_2 {
    void a(Bitmap bitmap, TrackFormat format);
}
