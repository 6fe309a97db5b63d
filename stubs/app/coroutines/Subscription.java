package app.coroutines;

// Stands in for the kotlinx.coroutines Mutex that a DataStore frame keeps (a type only here).
public interface Subscription {
}
