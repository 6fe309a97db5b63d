/* Stands in for media3's MediaSourceEventListener, as told of a load error. */
package exoplayer;

import java.io.IOException;

public interface MediaSourceEventListener {
    void onLoadError(Integer windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);
}
