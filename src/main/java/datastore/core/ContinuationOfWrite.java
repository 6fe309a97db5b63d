package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataStoreFile.writeBytes; it keeps the writer, the data and the transform
 * across suspensions.
 */
public final class ContinuationOfWrite extends ContinuationImpl {
    public Object data;
    public int label;
    public final DataStoreFile dataFile;
    public DataFileWriter writer;
    public Object result;
    public Object transform;
    public DataStoreFile fileRef;

    public ContinuationOfWrite(DataStoreFile file, ContinuationImpl completion) {
        super(completion);
        this.dataFile = file;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so writeBytes reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.dataFile.writeBytes(null, this);
    }
}
