/* Stands in for media3's BinarySearchSeeker.SeekTimestampConverter. */
package F0;

public interface h_2 {
    long f(long timeUs);
}
