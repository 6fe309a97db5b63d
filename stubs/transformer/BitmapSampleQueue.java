/* Stands in for media3-transformer's bitmap sample queue; nothing here builds one. */
package transformer;

import android.graphics.Bitmap;

import media.TrackFormat;

public interface BitmapSampleQueue {
    void queueBitmap(Bitmap bitmap, TrackFormat format);
}
