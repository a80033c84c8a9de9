// Stand-in for the minimap mod's waypoint colours, the game's sixteen text colours.
package xaero.hud.minimap.waypoint;

public enum WaypointColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, PURPLE, YELLOW, WHITE
}
