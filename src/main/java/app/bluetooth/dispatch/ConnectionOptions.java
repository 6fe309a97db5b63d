/*
 * Holds the settings for one connection, built from a context and a listener. The constructor
 * keeps the application context, sets a 15000 ms timeout, and prepares an OptionsWindow whose
 * value starts at the top of its range. Every other field is public and mutable, left for callers
 * to fill in.
 */
package app.bluetooth.dispatch;

import android.content.Context;
import android.util.Range;

import androidx.media3.common.util.Clock;

import exoplayer.OptionsListener;
import exoplayer.OptionsSession;
import exoplayer.OptionsWindow;

public final class ConnectionOptions {
    public final Context appContext;
    public boolean closed;
    public boolean connected;
    public final OptionsListener listener;
    public Clock state;
    public long timeoutMillis;
    public OptionsSession session;
    public final OptionsWindow window;

    public ConnectionOptions(Context context, OptionsListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.timeoutMillis = 15000L;
        OptionsWindow settings = new OptionsWindow();
        // 1.0d / 1.0f evaluates to 1.0, so the range is [0.0, 1.0] and value starts at 1.0.
        settings.valueRange = new Range<>(Double.valueOf(0.0d), Double.valueOf(1.0d / 1.0f));
        settings.value = (Double) settings.valueRange.getUpper();
        settings.firstTimeUs = -9223372036854775807L;
        settings.secondTimeUs = -9223372036854775807L;
        this.window = settings;
        this.state = Clock.DEFAULT;
    }
}
