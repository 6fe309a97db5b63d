package B;

import android.widget.EditText;

/**
 * Stand-in for a merged class: androidx.emoji2's EmojiEditTextHelper for an EditText (a), and an
 * event stream's state, whose listener (b) may change; o() takes the change in.
 */
public final class b_2 {
    public final EditText a;
    public Object b;
    public boolean listening;

    public b_2(EditText editText) {
        this.a = editText;
    }

    public void o() {
        listening = b != null;
    }
}
