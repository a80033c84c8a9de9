/*
 * Drives the mod as a player would: each test joins a world, places ships on the integrated
 * server's overworld, ticks, types saero commands, and checks chat replies, tab completions, mark
 * files and minimap waypoints. Minecraft.start keeps one static client, so every join shares its
 * dispatcher and chat log and only swaps the server, level and address. Ships within 128 blocks of
 * 0 0 on x and z enter the client level each tick. Farther ones are known only from the server's
 * sends, which come every ten ticks.
 */
package ca.ixbeza.sable_xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import xaero.hud.minimap.BuiltInHudModules;

/**
 * Plays the mod through the stand-in client as a player does: commands, ships, ticks.
 */
class SableXaeroTest {

    // One game directory for the whole run, since the game starts once per process.
    private static final Path GAME_DIR = Path.of("target", "test-game-" + System.nanoTime());

    private Minecraft mc;

    /**
     * A multiplayer join still gets an integrated server, named New World by start's default, but
     * the address makes isLocalServer false.
     */
    private void join(String option, String world) throws Exception {
        mc = Minecraft.start(new String[] {"--gameDir", GAME_DIR.toString(), option, world});
    }

    /**
     * Assumes the command prints a line; a silent one would return an earlier command's reply, and
     * an empty chat throws.
     */
    private String run(String command) {
        mc.chatCommand(command);
        return mc.source.chat.get(mc.source.chat.size() - 1);
    }

    /**
     * A ship with the same name is moved, not added; a null name never matches, so each call with
     * null adds another nameless ship.
     */
    private void ship(String name, double x, double y, double z) {
        SubLevelContainer.getContainer(mc.getSingleplayerServer().overworld()).place(name, x, y, z);
    }

    private List<String> waypoints(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.runTick();
        }
        return BuiltInHudModules.MINIMAP.getCurrentSession().getCurrentWaypointSet().stream()
                .map(Object::toString).sorted().toList();
    }

    // Ticks until a send carries the far ship, so the next send is ten ticks away.
    private void tickUntilSynced(String farShip) {
        // The check runs before each tick, so at most ten ticks pass; a ship beyond the 128 range
        // never enters the client level, so only a send lists it.
        for (int ticks = 0; !mc.completions("saero mark ").contains(farShip); ticks++) {
            assertTrue(ticks < 10, "no position update within 10 ticks");
            mc.runTick();
        }
    }

    @Test
    void markTellsARecolourApartAndRefusesUnknownColoursAndShips() throws Exception {
        join("--quickPlaySingleplayer", "Mark");
        ship("Sky Barge", 10, 64, 10);
        waypoints(1);
        assertEquals("Marked ship 'Sky Barge' as RED.", run("saero mark \"Sky Barge\" red"));
        assertEquals("Recoloured ship 'sky barge' as BLUE.", run("saero mark \"sky barge\" Blue"));
        assertTrue(run("saero mark \"Sky Barge\" mauve").startsWith("[failure] 'mauve' is not a real colour"));
        assertTrue(run("saero mark Nobody red").startsWith("[failure] Can't find any ship called 'Nobody'"));
    }

    @Test
    void unmarkRemovesAMarkOnlyOnce() throws Exception {
        join("--quickPlaySingleplayer", "Unmark");
        ship("Dinghy", 30, 70, -40);
        waypoints(1);
        run("saero mark dinghy green");
        assertEquals("Unmarked ship 'Dinghy'.", run("saero unmark Dinghy"));
        assertTrue(run("saero unmark Dinghy").startsWith("[failure] 'Dinghy' is not marked"));
    }

    @Test
    void completesShipNamesColoursAndMarkedNames() throws Exception {
        join("--quickPlaySingleplayer", "Complete");
        ship("Sky Barge", 10, 64, 10);
        ship("\"", 20, 64, 20);
        ship("Tug:2", 30, 64, 30);
        ship("Far Trader", 500, 80, -700);
        // Far Trader at 500 -700 lies outside the 128 range; the names with a space or colon are
        // offered quoted.
        tickUntilSynced("\"Far Trader\"");
        assertEquals(List.of("\"Sky Barge\"", "\"\"", "\"Tug:2\"", "\"Far Trader\""), mc.completions("saero mark "));
        assertEquals(List.of("\"Far Trader\""), mc.completions("saero mark \"f"));
        assertEquals(List.of("RED"), mc.completions("saero mark \"Sky Barge\" re"));
        run("saero mark \"Far Trader\" red");
        assertEquals(List.of("\"Far Trader\""), mc.completions("saero unmark "));
    }

    @Test
    void marksAreFiledPerWorldAndReadBack() throws Exception {
        // FMLPaths takes the game directory only at the process's first start, so every test files
        // its marks under the same GAME_DIR, whose nanoTime suffix keeps files from earlier runs
        // out.
        Path marks = GAME_DIR.resolve("config/sable_xaero/marked_ships");
        join("--quickPlaySingleplayer", "Files World");
        ship("Barge", 10, 64, 10);
        waypoints(1);
        run("saero mark Barge red");
        assertTrue(Files.readString(marks.resolve("sp_Files_World.json")).contains("\"name\": \"Barge\""));

        join("--quickPlayMultiplayer", "localhost:25565");
        assertEquals(List.of(), mc.completions("saero unmark "));
        ship("Raft", 10, 64, 10);
        waypoints(1);
        run("saero mark Raft red");
        assertTrue(Files.exists(marks.resolve("mp_localhost_25565.json")));

        Files.copy(marks.resolve("sp_Files_World.json"), marks.resolve("sp_Copy.json"));
        // No Barge exists on this new server, so the unmark rests on the copied file alone.
        join("--quickPlaySingleplayer", "Copy");
        assertEquals("Unmarked ship 'Barge'.", run("saero unmark Barge"));

        Files.writeString(marks.resolve("sp_Broken.json"), "{\"a\":");
        join("--quickPlaySingleplayer", "Broken");
        ship("Raft", 10, 64, 10);
        // The broken JSON loads as no marks, and marking still works afterwards.
        assertEquals(List.of(), waypoints(1));
        assertEquals("Marked ship 'Raft' as RED.", run("saero mark Raft red"));
    }

    @Test
    void serverSendsNamedShipsEveryTenTicks() throws Exception {
        join("--quickPlaySingleplayer", "Sync");
        ship("Scout", 500, 70, 700);
        tickUntilSynced("Scout");
        ship("Late", 700, 64, 700);
        ship(null, 600, 64, 600);
        // Nine ticks after the send that carried Scout, the next send is still one tick off, so
        // Late is not yet offered.
        waypoints(9);
        assertFalse(mc.completions("saero mark ").contains("Late"));
        waypoints(1);
        assertEquals(Set.of("Scout", "Late"), Set.copyOf(mc.completions("saero mark ")));
    }

    @Test
    void waypointsFollowMarkedShips() throws Exception {
        join("--quickPlaySingleplayer", "Minimap");
        ship("Sky Barge", 10, 64, 10);
        ship("Far Trader", -500, 80, -700);
        ship(null, 0, 64, 0);
        tickUntilSynced("\"Far Trader\"");
        run("saero mark \"Sky Barge\" red");
        run("saero mark \"Far Trader\" yellow");
        run("saero mark \"\" red");
        ship("Sky Barge", -20, 64, 5);
        // One tick carries Sky Barge's new centre into its waypoint; the '' line sorts first
        // because a quote character orders before letters.
        assertEquals(List.of("'' [] RED 0 64 0", "'Far Trader' [F] YELLOW -500 80 -700", "'Sky Barge' [S] RED -20 64 5"),
                waypoints(1));

        run("saero mark \"Sky Barge\" aqua");
        run("saero unmark \"Far Trader\"");
        assertEquals(List.of("'' [] RED 0 64 0", "'Sky Barge' [S] AQUA -20 64 5"), waypoints(1));
    }
}
