/* Stands in for media3's Timeline; nothing here builds one. */
package Z;

public abstract class Y_2 {
    public abstract boolean p();

    public abstract Object l(int periodIndex);

    public abstract W_2 f(int periodIndex, W_2 period, boolean setIds);

    public abstract int b(Object periodUid);
}
