/* Stands in for a media3-transformer helper of API 35: setFinalProgressPercent sets the final progress. */
package transformer;

import android.media.metrics.EditingEndedEvent;

public final class EditingMetricsApi35 {
    public static void setFinalProgressPercent(EditingEndedEvent.Builder builder, int progressPercent) {
        builder.setFinalProgressPercent(progressPercent);
    }
}
