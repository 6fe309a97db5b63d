/*
 * Builds file paths on the watch and turns the result codes of watch file operations into
 * messages.
 */
package app.watch;

import com.jieli.jl_rcsp.model.base.BaseError;

/** Watch file helpers of the plugin. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The path on the watch of a file: the folder, then the file's own name; null without a name. */
    public static String devicePathOf(String folder, String path) {
        // The name is the text after the last '/', so "/sdcard/a/face.bin" gives "face.bin"; a
        // path without any '/' is used whole, because lastIndexOf gives -1 and the substring
        // starts at 0.
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) return null;
        // A '/' is added only when the folder lacks one, so the folder "/WATCH" and the folder
        // "/WATCH/" both give "/WATCH/face.bin".
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    /** The text of a watch file operation's result code. */
    public static String errorMessageOf(int code) {
        switch (code) {
            case BaseError.ERR_NO_FILE: return "File not found";
            case BaseError.ERR_NO_SPACE: return "Not enough space on the watch";
            case BaseError.ERR_DENIED: return "Denied by the watch";
            case BaseError.ERR_CHECK: return "File check failed";
            case BaseError.ERR_CANCELLED: return "Transfer cancelled";
            case BaseError.ERR_IN_PROGRESS: return "Another transfer is in progress";
            case BaseError.ERR_TIMEOUT: return "The watch did not answer";
            case BaseError.ERR_NOT_CONNECTED: return "Device not connected";
            // Codes not listed keep their number in the message.
            default: return "Watch file error " + code;
        }
    }
}
