// Stands in for the Flutter embedding's FlutterActivity: on create it makes the engine, here just
// its messenger, and hands it to configureFlutterEngine, where the app registers its plugins.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterActivity extends Activity {
    /** The engine's messenger: the host plays the Dart side on it. */
    public BinaryMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        configureFlutterEngine(messenger);
    }

    /**
     * Empty here; Flutter's default registers the app's generated plugins.
     */
    public void configureFlutterEngine(BinaryMessenger messenger) {
    }
}
