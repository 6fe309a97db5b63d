/* Stands in for a media3 type (unidentified) that takes a float value; nothing here builds one. */
package exoplayer;

public abstract class FloatTarget {
    public FloatTarget next;

    public abstract void setValue(float value);
}
