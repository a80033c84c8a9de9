// Stand-in for the integrated server: one level with one player, whose ticks fire the server tick event.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final WorldData worldData;

    public MinecraftServer(String levelName) {
        worldData = new WorldData(levelName);
        overworld.players().add(new ServerPlayer());
    }

    public record WorldData(String levelName) {
        public String getLevelName() {
            return levelName;
        }
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Posts only the post-tick event, unlike the game, which also fires the pre-tick event and
     * ticks every level.
     */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
