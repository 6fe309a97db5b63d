/* Stands in for a media3-transformer holder of a sample pipeline or transformer. */
package p1;

public final class e_2 {
    public Object b;
}
