/* Stands in for a media3 player piece (unidentified) that owns an internal player. */
package exoplayer;

public final class InternalPlayerOwner {
    public InternalPlayer internalPlayer;
}
