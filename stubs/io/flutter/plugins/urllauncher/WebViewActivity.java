// Stands in for the url_launcher plugin's WebViewActivity, an Activity that the close action
// finishes.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public final class WebViewActivity extends Activity {
}
