/* Stands in for media3's SeiReader: outputs holds its track outputs. */
package ts;

public final class SeiReader {
    public Object outputs;
}
