package app.window.bridge;

import android.content.Context;

import app.callbacks.DeviceInitListener;
import kotlin.Unit;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DataStoreFileProvider extends Lambda implements Function0 {
    public final int mode;
    public final Object owner;
    public final Object holder;

    public DataStoreFileProvider(int mode, Object owner, Object holder) {
        super(0);
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Mode 0 treats owner as a WindowInfoTrackerImpl and holder as its consumer, registers the
        // consumer and returns Unit. Any other mode treats owner as a Context.
        switch (mode) {
            case 0:
                DeviceInitListener backend = ((WindowInfoTrackerImpl) owner).backend;
                backend.attachListener((DisplayFeaturesConsumer) holder);
                return Unit.INSTANCE;
            default:
                Context context = (Context) owner;
                // Together with the prefix below, this gives
                // files/datastore/FlutterSharedPreferences.preferences_pb under the application
                // context.
                String fileName = "FlutterSharedPreferences".concat(".preferences_pb");
                return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(fileName));
        }
    }
}
