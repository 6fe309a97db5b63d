/* Stands in for media3-transformer's internal export listener: its encoder-name overrides and the transformer's holder. */
package transformer;

public final class TransformerInternalListener {
    public contentinfo.InputContentInfoCompatBaseImpl encoderNames;
    public OwnerHolder transformerHolder;
}
