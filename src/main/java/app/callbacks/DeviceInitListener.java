package app.callbacks;

import app.bluetooth.dispatch.DispatchSession;

import app.window.bridge.DisplayFeaturesConsumer;

import android.content.Context;

/**
 * Receives session setup inputs. The layout listener is attached through a separate call.
 */
public interface DeviceInitListener {

    void initialize(Context contextThemeWrapper, DispatchSession session, DisplayFeaturesConsumer task);

    void attachListener(DisplayFeaturesConsumer layoutListener);

}
