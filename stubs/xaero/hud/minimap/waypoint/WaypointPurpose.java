// Stand-in for the minimap mod's waypoint purposes.
package xaero.hud.minimap.waypoint;

public enum WaypointPurpose { NORMAL }
