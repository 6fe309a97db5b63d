/* Stands in for media3's Metadata: the entries of a track's metadata. */
package media.common;

public final class Metadata {
    public final MetadataEntry[] entries;

    public Metadata(MetadataEntry[] entries) {
        this.entries = entries;
    }
}
