/* Stands in for media3's Consumer, as told of a removed span value. */
package callback;

public interface SpanCallback {
}
