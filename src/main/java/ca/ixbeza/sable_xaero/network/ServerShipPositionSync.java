/*
 * Runs after every server tick and, every tenth tick, walks each loaded level that has players. It
 * collects one entry per named sub-level, with the bounding-box center floored to block
 * coordinates. It builds a single payload for that level and sends it only to players whose
 * connection has the payload's channel. The only state is the static tick counter, which is shared
 * by every level.
 */
package ca.ixbeza.sable_xaero.network;

import ca.ixbeza.sable_xaero.Sable_xaero;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.joml.Vector3d;

/**
 * Periodically sends the positions of all named sub-levels in each level to the
 * players in that level, so the client can place waypoints for ships it does not
 * have loaded.
 */
@EventBusSubscriber(modid = Sable_xaero.MODID)
public final class ServerShipPositionSync {

    /** Send every N ticks (~0.5 s). */
    private static final int SEND_INTERVAL_TICKS = 10;

    /**
     * Counts post-tick events since the last send and is reset to zero each time a send round
     * starts.
     */
    private static int tickCounter = 0;

    private ServerShipPositionSync() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        // With an interval of 10, ticks 1 to 9 return early and the tenth resets the counter and
        // sends, so at 20 ticks per second a round goes out twice a second.
        if (tickCounter < SEND_INTERVAL_TICKS) return;
        tickCounter = 0;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Levels without players are skipped before any sub-level work is done.
            if (level.players().isEmpty()) continue;

            var container = SubLevelContainer.getContainer(level);
            if (container == null) continue;

            List<ShipPositionEntry> entries = new ArrayList<>();
            for (var subLevel : container.getAllSubLevels()) {
                // Unnamed sub-levels get no entry, so they never reach the client.
                if (subLevel.getName() == null) continue;
                var bounds = subLevel.boundingBox();
                // Floors toward negative infinity, so a center x of 12.7 becomes 12 and -0.5
                // becomes -1.
                Vector3d center = bounds.center(new Vector3d());
                entries.add(new ShipPositionEntry(
                        subLevel.getUniqueId(),
                        subLevel.getName(),
                        Mth.floor(center.x()),
                        Mth.floor(center.y()),
                        Mth.floor(center.z())
                ));
            }

            // No payload is sent for a level with no named sub-levels, so the client keeps
            // whatever map it last received.
            if (entries.isEmpty()) continue;

            // One payload object is built per level and reused for every player in it.
            ShipPositionSyncPayload payload = new ShipPositionSyncPayload(entries);
            for (ServerPlayer player : level.players()) {
                // Skip players without the channel registered (e.g. vanilla clients).
                if (!NetworkRegistry.hasChannel(
                        player.connection, ShipPositionSyncPayload.TYPE.id())) continue;
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }
}
