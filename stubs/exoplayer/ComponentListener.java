/* Stands in for media3's ExoPlayerImpl.ComponentListener: the player it belongs to. */
package exoplayer;

public final class ComponentListener {
    public ExoPlayerImpl player;
}
