package events;

// Stands in for the vendor SDK's marker of a listener registry (BaseCallbackManager).
public interface CallbackSource {
}
