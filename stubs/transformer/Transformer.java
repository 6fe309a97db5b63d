/*
 * Stands in for media3-transformer's Transformer as its internal listener reaches it (its state,
 * export result builder, listeners and metrics); the public API is the stand-in
 * androidx.media3.transformer.Transformer. Nothing here builds one.
 */
package transformer;

import androidx.media3.transformer.EditingMetricsCollector;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;

public abstract class Transformer {
    public int transformerState;
    public Object remuxingMuxerWrapper;
    public Object transformerInternal;
    public ExportResult.Builder exportResultBuilder;
    public Listeners listeners;
    public EditingMetricsCollector editingMetricsCollector;

    public abstract boolean isExportResumed();

    public abstract void endExport();

    public abstract boolean canCollectEditingMetrics();

    public abstract int getProgress(ProgressHolder progressHolder);

    /** Falls back from the trim-optimized export to processing the whole input. */
    public abstract void processFullInput();

    public static void processFullInput(Transformer transformer) {
        transformer.processFullInput();
    }

    public interface Listeners {
        void sendEvent(int eventFlag, ExportErrorEvent event);
    }
}
