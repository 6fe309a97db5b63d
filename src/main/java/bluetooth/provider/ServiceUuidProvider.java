/*
 * Implementations decide which UUID callers open; the interface holds no state.
 */
package bluetooth.provider;

import java.util.UUID;

/** Names the SPP service whose data carries the device's protocol. */
public interface ServiceUuidProvider {
    UUID getServiceUuid();
}
