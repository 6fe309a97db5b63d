/*
 * Holds one channel's read thread.
 */
package app.spp;

import app.bluetooth.spp.SppReadThread;

/** One RFCOMM channel of a device: the read thread that owns its connected socket. */
public final class SppChannel {
    /**
     * Volatile, so a thread set or cleared on one thread is seen by isConnect on others.
     */
    public volatile SppReadThread readThread;
}
