// Stand-in for a ship of the ship mod: a named sub-level with a bounding box in the world.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import org.joml.primitives.AABBd;

public class SubLevel {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final AABBd bounds = new AABBd();

    public SubLevel(String name) {
        this.name = name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AABBd boundingBox() {
        return bounds;
    }
}
