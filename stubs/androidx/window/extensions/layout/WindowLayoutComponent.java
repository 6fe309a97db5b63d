package androidx.window.extensions.layout;

/**
 * Stand-in for the device maker's window extensions layout component (androidx.window.extensions),
 * which a device without folding features does not offer.
 */
public interface WindowLayoutComponent {
}
