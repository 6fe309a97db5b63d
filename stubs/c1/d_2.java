/* Stands in for media3's Subtitle: cues at a time, and its event times. */
package c1;

import java.util.List;

public interface d_2 {
    List B(long timeUs);

    int K();

    int c(long timeUs);

    long m(int index);
}
