/*
 * Keeps marked ships per world key. Each world's map is loaded from a JSON file under the config
 * directory on first access, then held in memory. Every change rewrites that world's whole file at
 * once. The public methods are synchronized on the class, so reads, edits and saves don't
 * interleave. getMarked returns the cached map itself, so callers and the other methods work on
 * the same live entries.
 */
package ca.ixbeza.sable_xaero;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLPaths;

public final class MarkedShipsStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<HashMap<UUID, MarkedShip>>() {}.getType();

    /**
     * Each world key gets its own file in this folder, named by fileFor.
     */
    private static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve(Sable_xaero.MODID).resolve("marked_ships");

    /**
     * Maps a world key to its loaded marks. Entries are never evicted, so once a key's map is
     * cached its file is not read again.
     */
    private static final Map<String, Map<UUID, MarkedShip>> CACHE = new ConcurrentHashMap<>();

    private MarkedShipsStorage() {}

    public static synchronized Map<UUID, MarkedShip> getMarked(String worldKey) {
        return CACHE.computeIfAbsent(worldKey, MarkedShipsStorage::load);
    }

    public static synchronized boolean isMarked(String worldKey, UUID shipId) {
        return getMarked(worldKey).containsKey(shipId);
    }

    public static synchronized void mark(String worldKey, UUID shipId, String name, String colorName) {
        Map<UUID, MarkedShip> marks = getMarked(worldKey);
        // put replaces any existing mark for the ship, which is how recolouring works.
        marks.put(shipId, new MarkedShip(shipId, name, colorName));
        save(worldKey, marks);
    }

    public static synchronized boolean unmark(String worldKey, UUID shipId) {
        Map<UUID, MarkedShip> marks = getMarked(worldKey);
        boolean removed = marks.remove(shipId) != null;
        // Skips the write when nothing was removed, so unmarking an unknown ship leaves the file
        // untouched.
        if (removed) {
            save(worldKey, marks);
        }
        return removed;
    }

    private static Map<UUID, MarkedShip> load(String worldKey) {
        Path file = fileFor(worldKey);
        if (!Files.exists(file)) {
            return new HashMap<>();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<UUID, MarkedShip> loaded = GSON.fromJson(reader, MAP_TYPE);
            // Gson returns null for an empty file, so an empty map is used instead.
            return loaded != null ? loaded : new HashMap<>();
        } catch (IOException | JsonParseException e) {
            // If reading or parsing fails, an empty map is cached and the next save overwrites the file.
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    private static void save(String worldKey, Map<UUID, MarkedShip> marks) {
        Path file = fileFor(worldKey);
        try {
            // Creates the folder on first save, since load never does.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(marks, MAP_TYPE, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Path fileFor(String worldKey) {
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so 'mp_host:25565' becomes 'mp_host_25565'.
        String safe = worldKey.replaceAll("[^a-zA-Z0-9._-]", "_");
        return ROOT.resolve(safe + ".json");
    }
}
