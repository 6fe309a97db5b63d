// Stands in for the Flutter embedding's FlutterView as a window-layout listener: it keeps the
// display features it is given.
package hostview;

import app.window.bridge.WindowLayoutInfo;

public final class DisplayFeatureHost {
    public WindowLayoutInfo displayFeatures;

    public void setWindowInfoListenerDisplayFeatures(WindowLayoutInfo info) {
        displayFeatures = info;
    }
}
