/* Stands in for the Function that media3 and Guava apply. */
package callback;

public interface ActionCallback {
    Object apply(Object input);
}
