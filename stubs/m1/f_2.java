/* Stands in for media3-transformer's ExportResult.Builder; nothing here builds one. */
package m1;

public abstract class f_2 {
    public int m;
    public String f;
    public String l;
    public q1.M q;
    public com.google.common.collect.ImmutableList.Builder n;

    public abstract void h();

    public abstract q1.O_2 b();
}
