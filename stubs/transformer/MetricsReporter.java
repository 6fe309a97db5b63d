/* Stands in for media3-transformer's editing-metrics reporter: its session and whether it reported. */
package transformer;

import android.media.metrics.EditingSession;

public final class MetricsReporter {
    public boolean hasReportedEditingEndedEvent;
    public EditingSession editingSession;

    public void close() {
        if (editingSession != null) {
            editingSession.close();
        }
    }
}
