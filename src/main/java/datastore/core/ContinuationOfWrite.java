package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for FileStorageConnection.writeScope; it keeps the writer, the data and the
 * transform across suspensions.
 */
public final class ContinuationOfWrite extends ContinuationImpl {
    public Object data;
    public int label;
    public final FileStorageConnection connection;
    public FileWriteScope writer;
    public Object result;
    public Object transform;
    public FileStorageConnection fileRef;

    public ContinuationOfWrite(FileStorageConnection file, ContinuationImpl completion) {
        super(completion);
        this.connection = file;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so writeScope reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.connection.writeScope(null, this);
    }
}
