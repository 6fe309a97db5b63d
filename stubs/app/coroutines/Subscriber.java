package app.coroutines;

// Stands in for a kotlinx.coroutines flow subscriber kept by a DataStore frame (a type only here).
public final class Subscriber {
}
