/* Stands in for a media3-transformer holder of its owner: a sample pipeline or a transformer. */
package transformer;

public final class OwnerHolder {
    public Object owner;
}
