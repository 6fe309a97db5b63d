package emoji2;

import android.widget.TextView;

/**
 * Stand-in for androidx.emoji2's EmojiTextViewHelper for a TextView.
 */
public final class EmojiTextViewHelper {
    public final TextView view;

    public EmojiTextViewHelper(TextView view) {
        this.view = view;
    }
}
