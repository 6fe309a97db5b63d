/* Stands in for media3's Consumer, as handed an executor to shut down. */
package app.functional;

public interface ShutdownCallback {
    void accept(Object value);
}
