/* Stands in for media3's Metadata, with its entries in a public field. */
package media.common;

import androidx.media3.common.Metadata.Entry;

public final class Metadata {
    public final Entry[] entries;

    public Metadata(Entry[] entries) {
        this.entries = entries;
    }
}
