package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for FileStorageConnection.readScope; it keeps the reader and the file reference
 * across suspensions.
 */
public final class ContinuationOfTransform extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public int label;
    public final FileStorageConnection connection;
    public FileReadScope reader;
    public FileStorageConnection fileRef;

    public ContinuationOfTransform(FileStorageConnection file, ContinuationImpl completion) {
        super(completion);
        this.connection = file;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so readScope reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.connection.readScope(null, this);
    }


}
