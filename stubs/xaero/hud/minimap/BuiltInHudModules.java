// Stand-in for the minimap mod's HUD modules: the minimap's session, with a waypoint set for the client's level.
package xaero.hud.minimap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import xaero.common.minimap.waypoints.WaypointSet;

public class BuiltInHudModules {
    public static final BuiltInHudModules MINIMAP = new BuiltInHudModules();
    private Session session;

    public Session getCurrentSession() {
        Level level = Minecraft.getInstance().level;
        if (level == null) return null;
        if (session == null || session.level != level) session = new Session(level);
        return session;
    }

    // One session serves each step of the chain down to the current waypoint set.
    public static class Session {
        private final Level level;
        private final WaypointSet waypoints = new WaypointSet();

        Session(Level level) {
            this.level = level;
        }

        public Session getWaypointSession() {
            return this;
        }

        public Session getSession() {
            return this;
        }

        public Session getWorldManager() {
            return this;
        }

        public Session getCurrentWorld() {
            return this;
        }

        public WaypointSet getCurrentWaypointSet() {
            return waypoints;
        }
    }
}
