/* Stands in for a media3-transformer value (unidentified) of two ints and two strings. */
package merged;

public final class StateSnapshot {
    public final int head;
    public final int size;
    public final String first;
    public final String second;

    public StateSnapshot(int head, int size, String first, String second) {
        this.head = head;
        this.size = size;
        this.first = first;
        this.second = second;
    }
}
