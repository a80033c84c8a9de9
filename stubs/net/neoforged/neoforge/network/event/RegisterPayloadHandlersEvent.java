// Stand-in for the loader's payload registration event; it also serves as its own registrar.
package net.neoforged.neoforge.network.event;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class RegisterPayloadHandlersEvent extends Event {
    /**
     * Ignores the version and returns this event, where the loader returns a PayloadRegistrar for
     * that version.
     */
    public RegisterPayloadHandlersEvent registrar(String version) {
        return this;
    }

    public <T extends CustomPacketPayload> RegisterPayloadHandlersEvent playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        NetworkRegistry.CHANNELS.put(type.id(), new NetworkRegistry.Channel<>(codec, handler));
        return this;
    }
}
