package app.channel.map;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {

    /**
     * Returns null for any result that is not a Failure, including null.
     */
    public static final Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure)result).exception : null;
    }

    public static final Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /**
     * Throws the exception of a Failure, checked or not, as kotlin does; any other result passes.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            ResultKt.<RuntimeException>sneakyThrow(((Failure)result).exception);
        }
    }

    private static <T extends Throwable> void sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

}
