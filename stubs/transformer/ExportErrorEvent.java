/* Stands in for media3-transformer's error event: the transformer, its result and the error. */
package transformer;

import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;

public final class ExportErrorEvent {
    public final Transformer transformer;
    public final ExportResult result;
    public final ExportException error;

    public ExportErrorEvent(Transformer transformer, ExportResult result, ExportException error) {
        this.transformer = transformer;
        this.result = result;
        this.error = error;
    }
}
