package app.event;

// Stands in for a library's message router (not identified): messages 1 to 4 run these actions.
public final class ActionRouter {
    public StartAction firstAction;
    public StopAction secondAction;
    public RetryAction thirdAction;
    public CleanupAction fourthAction;
}
