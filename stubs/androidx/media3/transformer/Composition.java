/* Stand-in for media3-transformer's Composition (not served): the item that was exported. */
package androidx.media3.transformer;

public final class Composition {
    public final EditedMediaItem item;

    Composition(EditedMediaItem item) {
        this.item = item;
    }
}
