package app.event;

// Stands in for one of the four actions of a library's message router (not identified).
public interface StopAction extends Runnable {
}
