package emoji2;

import android.widget.EditText;

/**
 * Stand-in for a merged class: androidx.emoji2's EmojiEditTextHelper for an EditText, and an
 * event stream's state, whose listener may change; updateListening takes the change in.
 */
public final class EmojiEditTextHelper {
    public final EditText editText;
    public Object listener;
    public boolean listening;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
    }

    public void updateListening() {
        listening = listener != null;
    }
}
