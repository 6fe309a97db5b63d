/* Stands in for media3's MediaLoadData: its data type. */
package exoplayer;

public final class MediaLoadData {
    public Object dataType;
}
