/* Stands in for media3's SubtitleParser.Factory; DEFAULT is its UNSUPPORTED: subtitles are not parsed. */
package media.config;

public final class ExtractorFlags {
    public static final ExtractorFlags DEFAULT = new ExtractorFlags();
}
