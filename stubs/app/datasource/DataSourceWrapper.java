/* Stands in for media3's MediaSourceEventListener, as told of a load error. */
package app.datasource;

import java.io.IOException;

import app.errors.ErrorInfo;
import app.media.PlayerType;
import app.media.ResponseMeta;

public interface DataSourceWrapper {
    void notifyLoadError(Integer windowIndex, PlayerType mediaPeriodId, ResponseMeta loadEventInfo,
            ErrorInfo mediaLoadData, IOException error, boolean wasCanceled);
}
