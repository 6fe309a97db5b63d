package datastore.core;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a File to a SingleProcessCoordinator built from its canonical absolute path, so different
 * spellings of one file give the same path.
 */
public final class CanonicalPathMapper extends Lambda implements Function1 {
    public static final CanonicalPathMapper INSTANCE;

    public CanonicalPathMapper(int arity) {
        super(arity);
    }

    public Object invoke(Object value) {
        try {
            File file = (File) value;
            Intrinsics.checkNotNullParameter(file, "it");
            String canonicalPath = file.getCanonicalFile().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath, "file.canonicalFile.absolutePath");
            return new SingleProcessCoordinator(canonicalPath);
        } catch (Throwable thrown) {
            // getCanonicalFile can throw IOException; it is passed on unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave unchanged; the return type only lets callers
        // write throw.
        throw (T) thrown;
    }

    static {
        INSTANCE = new CanonicalPathMapper(1);
    }
}
