package ca.ixbeza.sable_xaero.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side handler that stores the latest ship position sync payload
 * from the server.  Read by {@link ca.ixbeza.sable_xaero.mixin.MixinMinimapProcessor}
 * to place waypoints for ships that are not loaded in the client sub-level container.
 */
public final class ClientShipPositionHandler {

    private static final Map<UUID, ShipPositionEntry> LATEST = new HashMap<>();

    private ClientShipPositionHandler() {}

    public static void handle(ShipPositionSyncPayload payload, IPayloadContext context) {
        // The map is rebuilt on the main thread, the same thread that reads it during the client
        // tick, so no locking is needed.
        context.enqueueWork(() -> {
            // Each payload replaces the whole snapshot. A ship missing from the latest payload
            // loses its fallback position.
            LATEST.clear();
            for (ShipPositionEntry entry : payload.ships()) {
                LATEST.put(entry.id(), entry);
            }
        }).exceptionally(e -> {
            e.printStackTrace();
            return null;
        });
    }

    public static Map<UUID, ShipPositionEntry> getLatest() {
        // This returns the live map itself, not a copy. Callers must only read it, and only on the
        // main thread.
        return LATEST;
    }
}
