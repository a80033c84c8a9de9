package ca.ixbeza.sable_xaero.mixin;

import ca.ixbeza.sable_xaero.MarkedShip;
import ca.ixbeza.sable_xaero.MarkedShipsStorage;
import ca.ixbeza.sable_xaero.WorldKeyHelper;
import ca.ixbeza.sable_xaero.network.ClientShipPositionHandler;
import ca.ixbeza.sable_xaero.network.ShipPositionEntry;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointSet;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;

@Mixin(Minecraft.class)
public class MixinMinimapProcessor {

    // Tracks which waypoint objects we currently have in the set, so we can update
    // or remove them when ships move or names change
    @Unique
    private static final Map<UUID, Waypoint> sable_trackedWaypoints = new HashMap<>();
    /**
     * Holds the color name each waypoint was created with. A later change of color forces the
     * waypoint to be removed and built again, since only position and name are updated in place.
     */
    @Unique
    private static final Map<UUID, String> sable_trackedColors = new HashMap<>();
    // The set the tracked waypoints were added to
    @Unique
    private static WaypointSet sable_trackedSet;

    /**
     * Runs at the start of every client tick. It keeps the active Xaero waypoint set in step with
     * the marked ships of the current world.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void sable_syncSubLevelWaypoints(CallbackInfo ci) {
        Minecraft mc = (Minecraft) (Object) this;

        // With no level loaded, tracking is dropped so that stale waypoint references do not carry
        // over into the next world. Nothing is removed from any set here.
        if (mc.level == null) {
            sable_trackedWaypoints.clear();
            sable_trackedColors.clear();
            return;
        }

        WaypointSet activeSet = sable_getActiveWaypointSet();
        if (activeSet == null) {
            // No active Xaero waypoint set yet — silently skip
            return;
        }
        // When the active set changes, the waypoints leave the old set and are built again in the
        // new one.
        if (activeSet != sable_trackedSet) {
            if (sable_trackedSet != null) sable_trackedWaypoints.values().forEach(sable_trackedSet::remove);
            sable_trackedWaypoints.clear();
            sable_trackedColors.clear();
            sable_trackedSet = activeSet;
        }

        String worldKey = WorldKeyHelper.getCurrentWorldKey();
        Map<UUID, MarkedShip> marked = MarkedShipsStorage.getMarked(worldKey);

        // Build live position map from the Sable sub-level container for loaded ships.
        Map<UUID, Vector3d> loadedPositions = new HashMap<>();
        var container = SubLevelContainer.getContainer(mc.level);
        if (container != null) {
            for (var subLevel : container.getAllSubLevels()) {
                var bounds = subLevel.boundingBox();
                loadedPositions.put(subLevel.getUniqueId(), bounds.center(new Vector3d()));
            }
        }

        // Server-synced positions used as fallback for ships not loaded client-side.
        var serverPositions = ClientShipPositionHandler.getLatest();

        // Add or update a waypoint for each marked ship that has a known position.
        for (var entry : marked.entrySet()) {
            UUID id = entry.getKey();
            MarkedShip mark = entry.getValue();

            Vector3d loaded = loadedPositions.get(id);
            ShipPositionEntry synced = serverPositions.get(id);

            // The loaded client-side position wins over the server snapshot. The snapshot can be
            // up to one send interval old.
            int x, y, z;
            if (loaded != null) {
                // Ship is loaded — use exact client-side position
                x = Mth.floor(loaded.x());
                y = Mth.floor(loaded.y());
                z = Mth.floor(loaded.z());
            } else if (synced != null) {
                // Ship not loaded client-side — use server position
                x = synced.x();
                y = synced.y();
                z = synced.z();
            } else {
                // No position data at all — skip silently
                continue;
            }

            String displayName = mark.name();
            // The initials are the first character of the name, or empty for an empty name.
            String initials = displayName.isEmpty() ? "" : displayName.substring(0, 1);
            Waypoint existing = sable_trackedWaypoints.get(id);
            String trackedColor = sable_trackedColors.get(id);

            // A tracked waypoint with a different color is dropped here and recreated below with
            // the new color.
            if (existing != null && trackedColor != null && !trackedColor.equals(mark.colorName())) {
                activeSet.remove(existing);
                sable_trackedWaypoints.remove(id);
                existing = null;
            }

            if (existing == null) {
                WaypointColor color = sable_resolveColor(mark.colorName());
                Waypoint waypoint = new Waypoint(
                        x, y, z,
                        displayName,
                        initials,
                        color,
                        WaypointPurpose.NORMAL,
                        true
                );
                activeSet.add(waypoint);
                sable_trackedWaypoints.put(id, waypoint);
                sable_trackedColors.put(id, mark.colorName());
            } else {
                existing.setX(x);
                existing.setY(y);
                existing.setZ(z);
                existing.setName(displayName);
                existing.setInitials(initials);
            }
        }

        // Remove waypoints for ships that are no longer marked.
        List<UUID> toRemove = new ArrayList<>();
        // Removals are collected first because removing from the map while iterating its key set
        // would throw.
        for (UUID id : sable_trackedWaypoints.keySet()) {
            if (!marked.containsKey(id)) {
                toRemove.add(id);
            }
        }
        for (UUID id : toRemove) {
            // Ships that were unmarked since the last tick are removed from the set and from both
            // tracking maps.
            activeSet.remove(sable_trackedWaypoints.remove(id));
            sable_trackedColors.remove(id);
        }
    }

    @Unique
    private static WaypointColor sable_resolveColor(String colorName) {
        // Unknown or mistyped color names fall back to GREEN instead of failing. A null name
        // throws NullPointerException, which this catch does not handle.
        try {
            return WaypointColor.valueOf(colorName);
        } catch (IllegalArgumentException e) {
            return WaypointColor.GREEN;
        }
    }

    /**
     * Reflectively traverses BuiltInHudModules.MINIMAP -> getCurrentSession()
     *   -> getWaypointSession() -> getSession() -> getWorldManager()
     *   -> getCurrentWorld() -> getCurrentWaypointSet()
     *
     * Returns null if any step returns null (e.g. during world loading) or a
     * reflective call fails.
     */
    private static WaypointSet sable_getActiveWaypointSet() {
        try {
            Object session = BuiltInHudModules.MINIMAP.getCurrentSession();
            if (session == null) return null;
            // invoke passes null through, so a null at any intermediate step ends with a null
            // result rather than an exception.
            Object waypointSession = invoke(session, "getWaypointSession");
            Object innerSession = invoke(waypointSession, "getSession");
            Object worldManager = invoke(innerSession, "getWorldManager");
            Object currentWorld = invoke(worldManager, "getCurrentWorld");
            if (currentWorld == null) return null;
            Object rawSet = invoke(currentWorld, "getCurrentWaypointSet");
            // Anything that is not a WaypointSet, including null, makes the whole sync skip this
            // tick.
            return rawSet instanceof WaypointSet ws ? ws : null;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only public no-argument methods are found, because getMethod is used.
     */
    private static Object invoke(Object target, String methodName) throws ReflectiveOperationException {
        if (target == null) return null;
        Method m = target.getClass().getMethod(methodName);
        return m.invoke(target);
    }
}
