package U2;

// Stands in for a merged class of library statics under its obfuscated name: e/r are media3's
// Assertions.checkArgument/checkState, B the vendor's device path of a file; an instance is
// emoji2's metadata loader callback, P its onFailed, which the loader's owner implements.
public abstract class c_2 {
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void r(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * The folder, then the file's own name: B("/dial", "/sdcard/a/bg.bin") gives "/dial/bg.bin".
     */
    public static String B(Object folder, Object file) {
        String dir = String.valueOf(folder);
        String path = String.valueOf(file);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    public abstract void P(Throwable throwable);
}
