/*
 * Abstract parameter type whose subclasses supply a PHY option.
 */
package app.param;

/** Base of the connect parameters: BLE (BleConnectParam) and classic SPP (ClassicConnectParam). */
public abstract class ConnectParam {
    public abstract int getPhyOption();

    /**
     * Returns toString, so a subclass describes itself by overriding it.
     */
    public String describe() {
        return toString();
    }
}
