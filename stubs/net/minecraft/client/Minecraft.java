// Stand-in for the game client: an integrated server, a client level showing its ships near the player at 0 0, the client commands, and the console a player types into.
package net.minecraft.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

import xaero.common.minimap.waypoints.WaypointSet;
import xaero.hud.minimap.BuiltInHudModules;

public class Minecraft {
    private static Minecraft instance;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final CommandSourceStack source = new CommandSourceStack();
    public Level level;
    private MinecraftServer server;
    private ServerData currentServer;

    public static Minecraft getInstance() {
        return instance;
    }

    // Loads the mods on the first start of this process, then joins the world the options name.
    public static Minecraft start(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--gameDir", "run", "--quickPlaySingleplayer", "New World"));
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        if (instance == null) {
            FMLPaths.loadAbsolutePaths(Path.of(options.get("--gameDir")));
            instance = new Minecraft();
            ModLoader.loadMods(instance.commands);
        }
        instance.server = new MinecraftServer(options.get("--quickPlaySingleplayer"));
        String address = options.get("--quickPlayMultiplayer");
        instance.currentServer = address == null ? null : new ServerData(address);
        instance.level = new Level();
        return instance;
    }

    public static void run(String[] args) throws Exception {
        Minecraft mc = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 5);
            if (line.endsWith("\t")) {
                mc.completions(line.substring(line.startsWith("/") ? 1 : 0, line.length() - 1)).forEach(System.out::println);
            } else if (line.startsWith("/")) {
                mc.chatCommand(line.substring(1));
            } else if (words[0].equals("ship") && words.length >= 4) {
                SubLevelContainer.getContainer(mc.server.overworld()).place(words.length > 4 ? words[4] : null,
                        Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            } else if (words[0].equals("tick")) {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) mc.runTick();
                WaypointSet waypoints = BuiltInHudModules.MINIMAP.getCurrentSession().getCurrentWaypointSet();
                System.out.println("Waypoints: " + waypoints.size());
                waypoints.forEach(waypoint -> System.out.println("  " + waypoint));
            } else if (!line.isBlank()) {
                System.out.println("Lines are /command, text ending in a tab, ship X Y Z [NAME], or tick [N]");
            }
        }
    }

    public void chatCommand(String command) {
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public List<String> completions(String command) {
        return commands.getCompletionSuggestions(command, source);
    }

    public void runTick() {
        server.tickServer();
        SubLevelContainer.getContainer(level).showNear(SubLevelContainer.getContainer(server.overworld()), 128);
        tick();
    }

    /**
     * Empty here, unlike the game's client tick, which advances the client's level and interface.
     */
    public void tick() {
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /**
     * Reads only whether an address was given, unlike the game, which keeps a flag set when an
     * integrated server starts.
     */
    public boolean isLocalServer() {
        return currentServer == null;
    }

    /**
     * Gives the server even after a multiplayer join, unlike the game, which returns null when no
     * integrated server runs.
     */
    public MinecraftServer getSingleplayerServer() {
        return server;
    }
}
