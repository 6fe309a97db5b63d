/* Stands in for media3-transformer's ExportResult: q holds its processed inputs. */
package q1;

public final class O_2 {
    public Object q;
}
