/* Stands in for media3's CustomSpanBundler: a span's range, flags, type code and parameters in a Bundle. */
package text;

import android.os.Bundle;
import android.text.Spanned;

public final class SpanCodec {
    /**
     * Readable names; media3's CustomSpanBundler uses short radix-string keys.
     */
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PARAMS = "params";

    public static Bundle encode(Spanned spanned, Object span, int type, Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, spanned.getSpanStart(span));
        bundle.putInt(KEY_END, spanned.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        if (params != null) {
            bundle.putBundle(KEY_PARAMS, params);
        }
        return bundle;
    }
}
