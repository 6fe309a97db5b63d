/* Stands in for media3's MediaCodecInfo. */
package exoplayer;

public final class MediaCodecInfo {
}
