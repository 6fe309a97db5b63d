/* Stands in for media3's DefaultTrackSelector.TrackInfo.Factory: the tracks of a group to weigh. */
package selection;

import java.util.List;

import media.MediaSourceList;

public interface SelectionStrategy {
    List select(int rendererIndex, MediaSourceList trackGroup, int[] formatSupports);
}
