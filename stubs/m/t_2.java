package m;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for androidx.appcompat's AppCompatEditText.
 */
public class t_2 extends EditText {
    public t_2(Context context) {
        super(context);
    }
}
