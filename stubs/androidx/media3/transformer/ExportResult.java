/* Stand-in for media3-transformer's ExportResult (not served): its processed inputs, and its builder. */
package androidx.media3.transformer;

import com.google.common.collect.ImmutableList;

public final class ExportResult {
    public Object processedInputs;

    /** Nothing here builds one. */
    public abstract static class Builder {
        public int optimizationResult;
        public String audioEncoderName;
        public String videoEncoderName;
        public ExportException exportException;
        public ImmutableList.Builder processedInputsBuilder;

        public abstract void reset();

        public abstract ExportResult build();
    }
}
