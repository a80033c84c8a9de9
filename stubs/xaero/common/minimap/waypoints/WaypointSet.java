// Stand-in for a minimap waypoint set.
package xaero.common.minimap.waypoints;

import java.util.ArrayList;

public class WaypointSet extends ArrayList<Waypoint> {
}
