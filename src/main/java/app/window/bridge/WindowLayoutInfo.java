/*
 * Value wrapper for a list of display features, with equality, hash code and string form all
 * delegated to that list.
 */
package app.window.bridge;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WindowLayoutInfo {
    public final Object displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !WindowLayoutInfo.class.equals(other.getClass())) {
            return false;
        }
        WindowLayoutInfo info = (WindowLayoutInfo) other;
        return displayFeatures.equals(info.displayFeatures);
    }

    @Override
    public final int hashCode() {
        return displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // A limit of -1 means no truncation, so every feature is listed, as in WindowLayoutInfo{
        // DisplayFeatures[a, b] }.
        return CollectionsKt.joinToString((Collection) displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", -1, "...", null);
    }
}
