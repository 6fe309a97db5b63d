/* Stand-in for media3-transformer's SampleExporter (not served). */
package androidx.media3.transformer;

public abstract class SampleExporter {
}
