package app.channel.map;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {

    /**
     * Returns null for any result that is not a Failure, including null.
     */
    public static final Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure)result).exception : null;
    }

}
