/* Stands in for media3's DefaultTrackSelector.TrackInfo.Factory: the tracks of a group to weigh. */
package selection;

import java.util.List;

import media.MediaSourceList;

public interface TrackInfoFactory {
    List create(int rendererIndex, MediaSourceList trackGroup, int[] formatSupports);
}
