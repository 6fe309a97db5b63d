package appcompat;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for androidx.appcompat's AppCompatEditText.
 */
public class AppCompatEditText extends EditText {
    /**
     * Only builds a plain EditText. appcompat's constructor also reads the editTextStyle
     * attributes and sets up its background tint and text helpers.
     */
    public AppCompatEditText(Context context) {
        super(context);
    }
}
