package R;

import android.widget.TextView;

/**
 * Stand-in for androidx.emoji2's EmojiTextViewHelper for a TextView.
 */
public final class g_2 {
    public final TextView view;

    public g_2(TextView view) {
        this.view = view;
    }
}
