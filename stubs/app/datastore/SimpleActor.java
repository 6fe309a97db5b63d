package app.datastore;

import app.coroutines.channels.BufferedChannel;
import datastore.core.ContinuationOfCollect;
import datastore.core.ContinuationOfSave;

// Stands in for androidx.datastore's SimpleActor and its message queue. The suspending
// collect and save that the code resumes belong to code that is not here; an owner supplies them.
public abstract class SimpleActor {
    public final BufferedChannel messageQueue = new BufferedChannel();

    public abstract Object collect(ContinuationOfCollect continuation);

    public abstract Object save(ContinuationOfSave continuation);
}
