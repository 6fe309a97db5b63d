/* Stands in for media3's audio-sink listener as told when its released audio track is gone. */
package c0;

public interface p {
    void a();
}
