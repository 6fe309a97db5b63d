package appcompat;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Stand-in for androidx.appcompat's deferred typeface update: sets the typeface on the view when
 * it runs.
 */
public final class SetTypefaceRunnable implements Runnable {
    public final TextView view;
    public final Typeface typeface;
    public final int style;

    public SetTypefaceRunnable(TextView view, Typeface typeface, int style) {
        this.view = view;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        view.setTypeface(typeface, style);
    }
}
