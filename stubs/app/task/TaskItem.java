/* Stands in for media3-transformer's AssetLoader: start loads the asset. */
package app.task;

public interface TaskItem {
    void start() throws TaskException;
}
