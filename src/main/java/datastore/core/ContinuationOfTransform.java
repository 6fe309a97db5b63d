package datastore.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataStoreFile.readBytes; it keeps the reader and the file reference across
 * suspensions.
 */
public final class ContinuationOfTransform extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public int label;
    public final DataStoreFile dataFile;
    public DataFileReader reader;
    public DataStoreFile fileRef;

    public ContinuationOfTransform(DataStoreFile file, ContinuationImpl completion) {
        super(completion);
        this.dataFile = file;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so readBytes reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.dataFile.readBytes(null, this);
    }


}
