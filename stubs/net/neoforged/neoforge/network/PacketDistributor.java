// Stand-in for the loader's packet sending: encodes the payload, decodes it and runs its handler on the client thread.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var channel = (NetworkRegistry.Channel<CustomPacketPayload>) NetworkRegistry.CHANNELS.get(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buf, payload);
        // enqueueWork runs the task at once; NeoForge queues it for the main thread.
        channel.handler().accept(channel.codec().decode(buf), task -> CompletableFuture.runAsync(task, Runnable::run));
    }
}
