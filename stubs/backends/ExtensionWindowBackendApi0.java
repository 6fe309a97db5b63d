package backends;

import android.content.Context;

import app.callbacks.DeviceInitListener;
import app.window.bridge.DisplayFeaturesConsumer;
import app.window.bridge.WindowLayoutInfo;

import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.window's backend for devices whose window extensions report no layout:
 * each listener hears once, on its executor, a layout without display features.
 */
public class ExtensionWindowBackendApi0 implements DeviceInitListener {
    @Override
    public void initialize(Context context, Executor executor, DisplayFeaturesConsumer task) {
        executor.execute(() -> task.accept(new WindowLayoutInfo(Collections.emptyList())));
    }

    @Override
    public void attachListener(DisplayFeaturesConsumer layoutListener) {
    }
}
