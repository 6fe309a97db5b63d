/* Stands in for media3's VideoFrameProcessingException: an error with the frame time it met. */
package player;

public final class ProcessingException extends Exception {
    public final long presentationTimeUs;

    public ProcessingException(Throwable cause, long presentationTimeUs) {
        super(cause);
        this.presentationTimeUs = presentationTimeUs;
    }

    public static ProcessingException from(Exception exception, long presentationTimeUs) {
        return exception instanceof ProcessingException
                ? (ProcessingException) exception : new ProcessingException(exception, presentationTimeUs);
    }
}
