/* Stands in for media3's Format: a track's mime type, metadata and picture size (-1 when unknown). */
package media;

import media.common.Metadata;

public final class TrackFormat {
    public final String sampleMimeType;
    public final Metadata metadata;
    public final int width;
    public final int height;

    public TrackFormat(String sampleMimeType, Metadata metadata, int width, int height) {
        this.sampleMimeType = sampleMimeType;
        this.metadata = metadata;
        this.width = width;
        this.height = height;
    }

    public int getPixelCount() {
        return width == -1 || height == -1 ? -1 : width * height;
    }
}
