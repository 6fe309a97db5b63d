// Stands in for the Flutter embedding's view visitor (ViewUtils.ViewVisitor).
package content;

import android.view.View;

public interface ContentListener {
    boolean isFocused(View view);
}
