/* Stand-in for media3-transformer's EditingMetricsCollector (not served); nothing here builds one. */
package androidx.media3.transformer;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.SparseIntArray;

import transformer.MetricsReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class EditingMetricsCollector {
    /** Export error codes to the metrics' error codes: none are known here, so each reads as the default. */
    public static final SparseIntArray ERROR_CODE_CONVERSION_MAP = new SparseIntArray();
    public MetricsReporter metricsReporter;

    public abstract EditingEndedEvent.Builder createEditingEndedEventBuilder(int finalState);

    public abstract void addOperationTypes(EditingEndedEvent.Builder builder, ExportResult result, boolean isExportResumed);

    /**
     * Both methods ignore their data and give empty infos; media3 fills them from the export
     * result and its inputs.
     */
    public static MediaItemInfo getOutputMediaItemInfo(ExportResult result) {
        return new MediaItemInfo.Builder().build();
    }

    public static ArrayList getMediaItemInfos(Object processedInputs) {
        ArrayList<MediaItemInfo> list = new ArrayList<>();
        for (Object input : (List<?>) processedInputs) {
            list.add(new MediaItemInfo.Builder().build());
        }
        return list;
    }
}
