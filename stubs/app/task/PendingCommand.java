/* Stands in for media3-transformer's SampleExporter. */
package app.task;

public interface PendingCommand {
}
