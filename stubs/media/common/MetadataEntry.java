/* Stands in for media3's Metadata.Entry. */
package media.common;

public interface MetadataEntry {
}
