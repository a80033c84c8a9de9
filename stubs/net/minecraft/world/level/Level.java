// Stand-in for a game level; every level here is the overworld.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceLocation;

public class Level {
    public Key dimension() {
        return new Key(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    }

    public record Key(ResourceLocation location) {}
}
