package datastore.core;

import java.io.FileOutputStream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for DataFileWriter.writeFrom; it keeps both output streams across suspensions.
 */
public final class ContinuationOfFileWrite extends ContinuationImpl {
    public Object result;
    public final DataFileWriter writer;
    public int label;
    public FileOutputStream stream;
    public FileOutputStream stream2;

    public ContinuationOfFileWrite(DataFileWriter writer, ContinuationImpl completion) {
        super(completion);
        this.writer = writer;
    }


    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so writeFrom reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.writer.writeFrom(null, this);
    }
}
