/* Stands in for media3's MediaSource.MediaPeriodId: period uid, ad group and ad index, next ad group. */
package exoplayer;

public final class MediaPeriodId {
    public Object periodUid;
    public int adGroupIndex;
    public int adIndexInAdGroup;
    public int nextAdGroupIndex;
}
