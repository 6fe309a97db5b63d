/* Stands in for media3's TrackOutput: receives a track's format. */
package media.extractor;

import media.TrackFormat;

public interface TrackOutput {
    void format(TrackFormat format);
}
