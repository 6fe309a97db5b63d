/* Stand-in for media3-transformer's TransformerInternal (not served), as its message handler uses it; nothing here builds one. */
package androidx.media3.transformer;

import androidx.media3.common.util.HandlerWrapper;

import java.util.ArrayList;

public abstract class TransformerInternal {
    public boolean released;
    public final ArrayList<AssetLoader> sequenceAssetLoaders = new ArrayList<>();
    public final ArrayList<SampleExporter> sampleExporters = new ArrayList<>();
    public boolean drainExportersCalled;
    public HandlerWrapper internalHandler;

    public abstract void endInternal(int endReason, ExportException exportException);

    public abstract void drainExportersInternal();
}
