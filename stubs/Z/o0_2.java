/* Stands in for media3's VideoGraph: i renders (or, with -2, drops) the pending output frame. */
package Z;

public interface o0_2 {
    void i(long renderTimeNs);
}
