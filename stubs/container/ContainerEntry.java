/* Stands in for a media3 value (unidentified) that a function passes through. */
package container;

public final class ContainerEntry {
}
