package fileio;

import java.io.File;

import kotlin.io.FilesKt;

// Stands in for kotlin's FilesKt (copyTo, extension) under the name the files use; hands on to it.
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies with overwriting: an existing target is replaced, as Kotlin's copyTo(target, true). */
    public static File copyTo(File source, File target) {
        return FilesKt.copyTo(source, target, true, 8 * 1024);
    }

    public static String extensionOf(File file) {
        return FilesKt.getExtension(file);
    }
}
