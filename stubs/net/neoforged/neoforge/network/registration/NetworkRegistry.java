// Stand-in for the loader's payload channels: the codec and client handler of each registered payload type.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class NetworkRegistry {
    public static final Map<ResourceLocation, Channel<?>> CHANNELS = new HashMap<>();

    public record Channel<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {}

    /**
     * Ignores the connection; the real check is per connection.
     */
    public static boolean hasChannel(Object connection, ResourceLocation id) {
        return CHANNELS.containsKey(id);
    }
}
