package app.datastore;

// Stands in for kotlin's CoroutineContext.Key: a marker that identifies a context element.
public interface ContextKey {
}
