package itemstate;

// Stands in for an unidentified library registry: its store, stateSaved set once a state is
// saved, and runPending, which runs its pending work (the registry's owner supplies it).
public abstract class StateRegistry {
    public StateStore store;
    public boolean stateSaved;

    public abstract void runPending();
}
