package util;

// Stands in for an R8-merged class of library statics: checkArgument/checkState are media3's
// Assertions, devicePath the vendor's device path of a file; an instance is emoji2's metadata
// loader callback, onFailed its failure, which the loader's owner implements.
public abstract class MergedLibraryHelper {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * The folder, then the file's own name: devicePath("/dial", "/sdcard/a/bg.bin") gives "/dial/bg.bin".
     */
    public static String devicePath(Object folder, Object file) {
        String dir = String.valueOf(folder);
        String path = String.valueOf(file);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public abstract void onFailed(Throwable throwable);
}
