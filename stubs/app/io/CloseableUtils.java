package app.io;

import java.io.Closeable;

import kotlin.io.CloseableKt;

// Stands in for kotlin's CloseableKt.closeFinally (the end of use {}); hands on to it.
public final class CloseableUtils {
    private CloseableUtils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
