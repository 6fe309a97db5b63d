/* Stand-in for media3-transformer's ExportResult (not served). */
package androidx.media3.transformer;

public final class ExportResult {
}
