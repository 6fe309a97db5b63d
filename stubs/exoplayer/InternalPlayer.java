/* Stands in for a media3 internal player (unidentified): its executor and a float-value target. */
package exoplayer;

import java.util.concurrent.Executor;

public final class InternalPlayer {
    public Executor executor;
    public FloatTarget floatTarget;
}
