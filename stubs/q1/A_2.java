/* Stands in for media3-transformer's editing-metrics reporter: its session and whether it reported. */
package q1;

import android.media.metrics.EditingSession;

public final class A_2 {
    public boolean b;
    public EditingSession a;

    public void close() {
        if (a != null) {
            a.close();
        }
    }
}
