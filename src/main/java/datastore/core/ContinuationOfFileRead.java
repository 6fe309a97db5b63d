package datastore.core;

import java.io.FileInputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for FileReadScope.readData; it keeps the open stream and the data across
 * suspensions.
 */
public final class ContinuationOfFileRead extends ContinuationImpl {
    public Object data;
    public Object result;
    public int label;
    public final FileReadScope reader;
    public FileInputStream stream;

    public ContinuationOfFileRead(FileReadScope reader, ContinuationImpl completion) {
        super(completion);
        this.reader = reader;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so readData reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return FileReadScope.readData(this.reader, this);
    }

}
