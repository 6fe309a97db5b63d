/* Stands in for media3's MediaCodecInfo. */
package q0;

public final class m_2 {
}
