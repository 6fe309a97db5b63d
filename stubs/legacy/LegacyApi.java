package legacy;

import version.SemanticVersion;
import version.VersionFormatException;

/**
 * Stand-in for androidx.window's SidecarCompat.getSidecarVersion: the version the device's sidecar provider
 * reports, or null when there is none.
 */
public final class LegacyApi {
    public static SemanticVersion getVersion() {
        try {
            return SemanticVersion.parse((String) Class.forName(SidecarCompat.PROVIDER).getMethod("getApiVersion").invoke(null));
        } catch (ReflectiveOperationException | LinkageError | VersionFormatException e) {
            return null;
        }
    }
}
