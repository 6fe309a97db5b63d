package appcompat;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat's AppCompatDelegateImpl: the context its receivers are
 * registered on.
 */
public final class AppCompatDelegateImpl {
    public final Context context;

    public AppCompatDelegateImpl(Context context) {
        this.context = context;
    }
}
