/* Stands in for a media3-transformer metrics helper: e sets the final progress. */
package q1;

import android.media.metrics.EditingEndedEvent;

public final class y_2 {
    public static void e(EditingEndedEvent.Builder builder, int progressPercent) {
        builder.setFinalProgressPercent(progressPercent);
    }
}
