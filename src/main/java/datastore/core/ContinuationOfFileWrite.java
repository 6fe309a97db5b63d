package datastore.core;

import java.io.FileOutputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for FileWriteScope.writeData; it keeps both output streams across suspensions.
 */
public final class ContinuationOfFileWrite extends ContinuationImpl {
    public Object result;
    public final FileWriteScope writer;
    public int label;
    public FileOutputStream stream;
    public FileOutputStream stream2;

    public ContinuationOfFileWrite(FileWriteScope writer, ContinuationImpl completion) {
        super(completion);
        this.writer = writer;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so writeData reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.writer.writeData(null, this);
    }
}
