/*
 * Tracks a device's SPP connection per UUID. The constructor queues the param's UUID, and nextUuid
 * picks the next one to connect. channels hold the read threads that isConnect inspects, and
 * buildRequest packs the next UUID into a Bundle.
 */
package app.spp;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SPP state of one device: the UUIDs still to connect (one at a time), a channel per UUID, and
 * whether a service discovery (SDP) is awaited before connecting.
 */
public final class UuidState {
    public final BluetoothDevice device;
    public final ClassicConnectParam connectParam;
    public final Set<UUID> pendingUuids = new CopyOnWriteArraySet<>();
    public final Map<UUID, SppChannel> channels = new ConcurrentHashMap<>();
    /**
     * Volatile, so a flag set on one thread is seen on the others.
     */
    public volatile boolean requested;
    public int retries;

    public UuidState(BluetoothDevice device, ClassicConnectParam connectParam) {
        this.device = device;
        this.connectParam = connectParam;
        pendingUuids.add(connectParam.getUuid());
    }

    public SppChannel getChannel(UUID uuid) {
        // Null is checked first because ConcurrentHashMap throws on a null key.
        return uuid == null ? null : channels.get(uuid);
    }

    public UUID nextUuid() {
        // Returns the first UUID in insertion order, which a copy-on-write set keeps, or null when
        // none is pending.
        for (UUID uuid : pendingUuids) {
            return uuid;
        }
        return null;
    }

    public boolean isConnect() {
        for (SppChannel channel : channels.values()) {
            // The device counts as connected once any channel's socket is connected; a channel
            // without a read thread counts as not connected.
            if (channel.readThread != null && channel.readThread.socket.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /** The data of message 20481: the UUID to connect once the device's UUIDs are known. */
    public Bundle buildRequest() {
        Bundle bundle = new Bundle();
        // The value is null when no UUID is pending.
        bundle.putSerializable("uuid", nextUuid());
        return bundle;
    }
}
