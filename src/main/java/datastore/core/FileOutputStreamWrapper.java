/*
 * Forwards every write and flush to a wrapped FileOutputStream, so whoever owns that file stream
 * still decides when it is closed.
 */
package datastore.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public void write(int b) throws IOException {
        this.stream.write(b);
    }

    public void write(byte[] b) throws IOException {
        Intrinsics.checkNotNullParameter(b, "b");
        this.stream.write(b);
    }

    /**
     * Offset and length are passed on unchanged; range checks are left to FileOutputStream.
     */
    public void write(byte[] bytes, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.stream.write(bytes, offset, length);
    }


    public void flush() throws IOException {
        this.stream.flush();
    }

    // Leaves the underlying stream open.
    public void close() {
    }

    public FileOutputStreamWrapper(FileOutputStream stream) {
        this.stream = stream;
    }
}
