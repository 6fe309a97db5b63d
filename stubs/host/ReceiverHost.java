package host;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat's AppCompatDelegateImpl: the context its receivers are
 * registered on.
 */
public final class ReceiverHost {
    public final Context context;

    public ReceiverHost(Context context) {
        this.context = context;
    }
}
