/* Stands in for media3's Format.Builder, with public fields. */
package media.common;

import media.TrackFormat;

public final class FormatBuilder {
    public String sampleMimeType;
    public Metadata metadata;
    public int width = -1;
    public int height = -1;

    public TrackFormat build() {
        return new TrackFormat(sampleMimeType, metadata, width, height);
    }
}
