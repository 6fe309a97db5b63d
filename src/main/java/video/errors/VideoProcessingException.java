/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package video.errors;

public final class VideoProcessingException extends Exception {
    public VideoProcessingException(String message) {
        super(message);
    }
}
