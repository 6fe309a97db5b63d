/* Stands in for media3's DefaultTrackSelector.TrackInfo.Factory: the tracks of a group to weigh. */
package selection;

import java.util.List;

import media.TrackGroup;

public interface TrackInfoFactory {
    List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
}
