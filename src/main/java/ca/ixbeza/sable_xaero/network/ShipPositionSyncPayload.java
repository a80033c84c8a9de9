/*
 * Carries a list of ship entries from server to client under an identifier made from the mod id
 * and a fixed path. The stream codec writes the entry count as a VarInt, then for each entry its
 * UUID, name string and three VarInt coordinates. The decoder reads the same fields in the same
 * order to rebuild the list. Any change to one side must be mirrored in the other.
 */
package ca.ixbeza.sable_xaero.network;

import ca.ixbeza.sable_xaero.Sable_xaero;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Sent server → client at ~2 Hz containing positions of all named sub-levels in
 * a level.  This lets the client place waypoints even for ships that are not
 * loaded in the client SubLevelContainer.
 */
public record ShipPositionSyncPayload(List<ShipPositionEntry> ships)
        implements CustomPacketPayload {

    /**
     * This same id is checked by the server sync before sending, to skip players without the
     * channel.
     */
    public static final Type<ShipPositionSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Sable_xaero.MODID, "ship_position_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShipPositionSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        // The count goes first so the decoder knows how many entries follow.
                        buf.writeVarInt(payload.ships().size());
                        for (ShipPositionEntry e : payload.ships()) {
                            buf.writeUUID(e.id());
                            buf.writeUtf(e.name());
                            // Coordinates use VarInt, so a small value like 100 takes one byte,
                            // while any negative value, such as -1, takes five.
                            buf.writeVarInt(e.x());
                            buf.writeVarInt(e.y());
                            buf.writeVarInt(e.z());
                        }
                    },
                    buf -> {
                        // The decoded count also sets the list's initial capacity.
                        int size = buf.readVarInt();
                        List<ShipPositionEntry> ships = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            UUID id = buf.readUUID();
                            String name = buf.readUtf();
                            int x = buf.readVarInt();
                            int y = buf.readVarInt();
                            int z = buf.readVarInt();
                            ships.add(new ShipPositionEntry(id, name, x, y, z));
                        }
                        return new ShipPositionSyncPayload(ships);
                    }
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE so the networking layer can match this payload to its codec and
        // handler.
        return TYPE;
    }
}
