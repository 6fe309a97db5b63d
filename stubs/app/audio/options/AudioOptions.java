/* Stands in for media3's AudioAttributes. */
package app.audio.options;

public final class AudioOptions {
}
