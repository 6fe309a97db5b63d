/* Stand-in for media3-transformer's AssetLoader (not served): start loads the asset. */
package androidx.media3.transformer;

public interface AssetLoader {
    void start() throws ExportException;
}
