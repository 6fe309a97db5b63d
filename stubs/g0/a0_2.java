/* Stands in for media3's ExoPlayerImplInternal: its executor and a float-value target. */
package g0;

import java.util.concurrent.Executor;

public final class a0_2 {
    public Executor f;
    public g0_2 e;
}
