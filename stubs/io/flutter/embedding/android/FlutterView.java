// Stands in for the Flutter embedding's FlutterView as a window-layout listener: it keeps the
// display features it is given.
package io.flutter.embedding.android;

import app.window.bridge.WindowLayoutInfo;

public final class FlutterView {
    public WindowLayoutInfo displayFeatures;

    public void setWindowInfoListenerDisplayFeatures(WindowLayoutInfo info) {
        displayFeatures = info;
    }
}
