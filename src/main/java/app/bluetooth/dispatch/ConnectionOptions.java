package app.bluetooth.dispatch;

import android.content.Context;
import android.util.Range;

public final class ConnectionOptions {
    public final Context appContext;
    public boolean closed;
    public boolean connected;
    public final F_2 listener;
    public c0.C_2 state;
    public long timeoutMillis;
    public A_2 session;
    public final G_2 window;

    public ConnectionOptions(Context context, F_2 listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        // 15000 ms, so 15 seconds until changed.
        this.timeoutMillis = 15000L;
        G_2 settings = new G_2();
        // 1.0d / 1.0f evaluates to 1.0, so the range is [0.0, 1.0].
        settings.d = new Range<>(Double.valueOf(0.0d), Double.valueOf(1.0d / 1.0f));
        // Starts at the upper bound, 1.0.
        settings.c = (Double) settings.d.getUpper();
        settings.a = -9223372036854775807L;
        settings.b = -9223372036854775807L;
        this.window = settings;
        this.state = c0.C_2.a;
    }
}
