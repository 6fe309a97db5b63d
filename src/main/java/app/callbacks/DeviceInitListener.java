/*
 * Declares two hooks: initialization with a context, an executor and a DisplayFeaturesConsumer,
 * and attaching another consumer.
 */
package app.callbacks;

import java.util.concurrent.Executor;

import app.window.bridge.DisplayFeaturesConsumer;

import android.content.Context;

public interface DeviceInitListener {

    void initialize(Context contextThemeWrapper, Executor session, DisplayFeaturesConsumer task);

    void attachListener(DisplayFeaturesConsumer layoutListener);

}
