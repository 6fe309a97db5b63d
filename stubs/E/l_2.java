package E;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Stand-in for a merged class. Kind 5 is androidx.core's InputContentInfoCompat before Android
 * 7.1 (content uri a, description b, link uri c), which has no permission to ask for; the other
 * role carries two strings in c and d.
 */
public final class l_2 implements G.h_2 {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public l_2(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.kind = kind;
        this.a = contentUri;
        this.b = description;
        this.c = linkUri;
    }

    @Override
    public void u() {
    }

    @Override
    public Object s() {
        return null;
    }

    @Override
    public Uri t() {
        return (Uri) a;
    }

    @Override
    public ClipDescription l() {
        return (ClipDescription) b;
    }

    @Override
    public Uri w() {
        return (Uri) c;
    }
}
