/* Stands in for a media3 holder (a player's state) of a value told to player listeners. */
package datastore.message;

public final class ValueHolder {
    public Object value;
}
