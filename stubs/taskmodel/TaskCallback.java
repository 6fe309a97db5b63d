package taskmodel;

// Stands in for the callback of a library task (not identified; a type only here).
public interface TaskCallback {
}
