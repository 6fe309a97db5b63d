/* Stands in for media3-transformer's ProgressHolder: the progress in percent. */
package androidx.media3.transformer;

public final class ProgressHolder {
    public int progress;

    public ProgressHolder(int progress) {
        this.progress = progress;
    }
}
