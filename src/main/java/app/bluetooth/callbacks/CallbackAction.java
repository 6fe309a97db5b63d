/*
 * Declares the single dispatch step through which each action delivers its stored arguments to an
 * untyped target, which implementations cast according to their kind.
 */
package app.bluetooth.callbacks;

public interface CallbackAction {
    void dispatch(Object target);
}
