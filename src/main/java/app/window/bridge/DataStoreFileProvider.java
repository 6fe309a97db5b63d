package app.window.bridge;

import android.content.Context;

import app.callbacks.DeviceInitListener;
import app.channel.map.Unit;

import java.io.File;

import lambdas.Producer;
import runtime.ArityLambda;

public final class DataStoreFileProvider extends ArityLambda implements Producer {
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
    public final Object produce() {
        // Mode 0 treats owner as a WindowBackend and holder as its consumer, registers the
        // consumer and returns Unit. Any other mode treats owner as a Context.
        switch (mode) {
            case 0:
                DeviceInitListener backend = (DeviceInitListener) ((WindowBackend) owner).backend;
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
