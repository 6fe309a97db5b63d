package app.layout;

/**
 * Stand-in for androidx.recyclerview's RecyclerView.State.
 */
public final class RecyclerState {
}
