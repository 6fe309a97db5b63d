/* Stands in for media3's ExoPlayerImpl: its analytics collector, media metadata and state; nothing here builds one. */
package h0;

import Z.H_2;
import Z.Y_2;

public abstract class z_2 {
    public i0.d_2 t;
    public H_2 R;

    public abstract Y_2 s();

    public abstract int p();

    public abstract boolean y();

    public abstract long q();

    public abstract int m();

    public abstract int n();
}
