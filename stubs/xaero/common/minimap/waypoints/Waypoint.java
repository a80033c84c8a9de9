// Stand-in for a minimap waypoint; it prints as name, initials, colour and position.
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;

public class Waypoint {
    private int x;
    private int y;
    private int z;
    private String name;
    private String initials;
    private final WaypointColor color;

    /**
     * The purpose and temporary arguments are dropped here, whereas the minimap mod's waypoint
     * keeps both.
     */
    public Waypoint(int x, int y, int z, String name, String initials, WaypointColor color, WaypointPurpose purpose,
            boolean temporary) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.initials = initials;
        this.color = color;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    @Override
    public String toString() {
        return "'" + name + "' [" + initials + "] " + color + " " + x + " " + y + " " + z;
    }
}
