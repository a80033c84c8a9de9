/*
 * Builds the key that names the current world for per-world storage. It uses the server address in
 * multiplayer and the level name in singleplayer; otherwise it falls back to the dimension, and
 * then to a fixed key.
 */
package ca.ixbeza.sable_xaero;

import net.minecraft.client.Minecraft;

public final class WorldKeyHelper {

    private WorldKeyHelper() {}

    public static String getCurrentWorldKey() {
        Minecraft mc = Minecraft.getInstance();

        if (mc.getCurrentServer() != null) {
            return "mp_" + mc.getCurrentServer().ip;
        }

        if (mc.isLocalServer() && mc.getSingleplayerServer() != null) {
            return "sp_" + mc.getSingleplayerServer().getWorldData().getLevelName();
        }

        if (mc.level != null) {
            return "unknown_" + mc.level.dimension().location();
        }

        return "no_world";
    }
}
