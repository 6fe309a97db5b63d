// Stands in for the Flutter embedding's FlutterActivity: on create it makes the engine, here just
// its messenger, and hands it to configureFlutterEngine, where the app registers its plugins.
package n3;

import android.app.Activity;
import android.os.Bundle;
import messaging.Messenger;

public class c_2 extends Activity {
    /** The engine's messenger: the host plays the Dart side on it. */
    public Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new Messenger();
        configureFlutterEngine(messenger);
    }

    public void configureFlutterEngine(Messenger messenger) {
    }
}
