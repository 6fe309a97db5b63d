/* Stands in for a media3 holder (unidentified) of a FloatTarget. */
package exoplayer;

public final class FloatTargetHolder {
    public FloatTarget floatTarget;
}
