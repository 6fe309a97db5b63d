/* Stands in for a media3 type (unidentified) that takes a float value; nothing here builds one. */
package g0;

public abstract class g0_2 {
    public g0_2 d;

    public abstract void e(float value);
}
