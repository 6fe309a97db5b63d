package datastore.core;

import java.io.FileInputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataFileReader.readFrom; it keeps the open stream and the data across
 * suspensions.
 */
public final class ContinuationOfFileRead extends ContinuationImpl {
    public Object data;
    public Object result;
    public int label;
    public final DataFileReader reader;
    public FileInputStream stream;

    public ContinuationOfFileRead(DataFileReader reader, ContinuationImpl completion) {
        super(completion);
        this.reader = reader;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so readFrom reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return DataFileReader.readFrom(this.reader, this);
    }

}
