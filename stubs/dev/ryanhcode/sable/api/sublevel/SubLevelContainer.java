// Stand-in for the ship mod's container of sub-levels (ships) in a level.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

import org.joml.Vector3d;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
    private final List<SubLevel> subLevels = new ArrayList<>();

    public static SubLevelContainer getContainer(Level level) {
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public Iterable<SubLevel> getAllSubLevels() {
        return subLevels;
    }

    // Assembles a ship of 4 blocks a side centred on x y z, or moves the named ship there.
    public SubLevel place(String name, double x, double y, double z) {
        SubLevel ship = subLevels.stream().filter(s -> name != null && name.equals(s.getName())).findFirst().orElse(null);
        if (ship == null) subLevels.add(ship = new SubLevel(name));
        ship.boundingBox().setMin(x - 2, y - 2, z - 2).setMax(x + 2, y + 2, z + 2);
        return ship;
    }

    // Shows the ships of the other container whose centre is within range of 0 0 on x and z.
    public void showNear(SubLevelContainer other, double range) {
        subLevels.clear();
        for (SubLevel ship : other.subLevels) {
            Vector3d centre = ship.boundingBox().center(new Vector3d());
            if (Math.abs(centre.x) <= range && Math.abs(centre.z) <= range) subLevels.add(ship);
        }
    }
}
