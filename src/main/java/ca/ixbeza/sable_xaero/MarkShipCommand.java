/*
 * Registers the client-side saero mark and saero unmark commands, which attach a waypoint colour
 * to a ship or remove it, keyed by the ship's UUID in the per-world store. Marking resolves a
 * typed name to a UUID by checking sub-levels loaded in the client level first, then the latest
 * ship positions received from the server. Unmarking matches only against names already stored.
 * Tab completion draws names from the same sources and sanitises them the same way matching does,
 * so a suggestion typed back in compares equal to the live or stored name.
 */
package ca.ixbeza.sable_xaero;

import ca.ixbeza.sable_xaero.network.ClientShipPositionHandler;
import ca.ixbeza.sable_xaero.network.ShipPositionEntry;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

import xaero.hud.minimap.waypoint.WaypointColor;

public class MarkShipCommand {

    // Quotes, backslashes and control characters would break quoted command arguments
    private static final Pattern DISALLOWED_CHARS = Pattern.compile("[\"\\\\\\p{Cntrl}]");

    /**
     * Offers ships from both loaded sub-levels and the server's position updates, so ships that
     * are not loaded can still be marked.
     */
    private static final SuggestionProvider<CommandSourceStack> LOADED_SHIPS =
            (context, builder) -> SharedSuggestionProvider.suggest(getKnownShipNames(), builder);

    /**
     * Offers only names already stored for the current world.
     */
    private static final SuggestionProvider<CommandSourceStack> MARKED_SHIPS =
            (context, builder) -> SharedSuggestionProvider.suggest(getMarkedShipNames(), builder);

    /**
     * Suggests colours in their enum form; runMark upper-cases the input, so lower case works too.
     */
    private static final SuggestionProvider<CommandSourceStack> COLORS =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    Arrays.stream(WaypointColor.values())
                            .map(WaypointColor::name)
                            .collect(Collectors.toList()),
                    builder
            );

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // string() takes a quoted name, so a name with spaces fits in one argument; word() keeps
        // the colour to a single token.
        dispatcher.register(Commands.literal("saero")
                .then(Commands.literal("mark")
                        .then(Commands.argument("ship", StringArgumentType.string())
                                .suggests(LOADED_SHIPS)
                                .then(Commands.argument("color", StringArgumentType.word())
                                        .suggests(COLORS)
                                        .executes(MarkShipCommand::runMark)))
                )
                .then(Commands.literal("unmark")
                        .then(Commands.argument("ship", StringArgumentType.string())
                                .suggests(MARKED_SHIPS)
                                .executes(MarkShipCommand::runUnmark))
                )
        );
    }

    /**
     * Reports any failure to the command source and returns 0, or returns 1 on success; nothing is
     * stored unless both the colour and the ship resolve.
     */
    private static int runMark(CommandContext<CommandSourceStack> context) {
        String shipName = StringArgumentType.getString(context, "ship");
        String colorInput = StringArgumentType.getString(context, "color");

        WaypointColor color;
        try {
            // Locale.ROOT keeps upper-casing independent of the player's language, so an input
            // like 'abc' becomes 'ABC' under any locale.
            color = WaypointColor.valueOf(colorInput.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            context.getSource().sendFailure(Component.literal(
                    "'" + colorInput + "' is not a real colour, pick one from tab complete, this is not paint mixing."
            ));
            return 0;
        }

        UUID shipId = findShipIdByName(shipName);
        if (shipId == null) {
            context.getSource().sendFailure(Component.literal(
                    "Can't find any ship called '" + shipName + "', loaded or otherwise, it might not exist yet."
            ));
            return 0;
        }

        String worldKey = WorldKeyHelper.getCurrentWorldKey();
        // Checked before mark() because mark() overwrites an existing entry, and the message must
        // tell a recolour apart from a new mark.
        boolean wasAlreadyMarked = MarkedShipsStorage.isMarked(worldKey, shipId);
        // Stores the name as the player typed it, not the ship's own name, along with the enum
        // constant's name.
        MarkedShipsStorage.mark(worldKey, shipId, shipName, color.name());

        String verb = wasAlreadyMarked ? "Recoloured" : "Marked";
        context.getSource().sendSuccess(
                () -> Component.literal(verb + " ship '" + shipName + "' as " + color.name() + "."),
                false
        );
        return 1;
    }

    private static int runUnmark(CommandContext<CommandSourceStack> context) {
        String shipName = StringArgumentType.getString(context, "ship");
        String worldKey = WorldKeyHelper.getCurrentWorldKey();

        // Compares each stored name, sanitised, to the input without regard to case, just as the
        // suggestions were built. If several stored ships share a name, only the first in the
        // map's iteration order is removed.
        UUID matchedId = MarkedShipsStorage.getMarked(worldKey).values().stream()
                .filter(ship -> sanitizeName(ship.name()).equalsIgnoreCase(shipName))
                .map(MarkedShip::id)
                .findFirst()
                .orElse(null);

        if (matchedId == null) {
            context.getSource().sendFailure(Component.literal(
                    "'" + shipName + "' is not marked, cannot unmark a ship that was never marked, wild concept I know."
            ));
            return 0;
        }

        MarkedShipsStorage.unmark(worldKey, matchedId);
        context.getSource().sendSuccess(
                () -> Component.literal("Unmarked ship '" + shipName + "'."),
                false
        );
        return 1;
    }

    /**
     * Loaded sub-levels take priority over server position entries. The first case-insensitive
     * match on the sanitised name wins, so two ships with the same name resolve to whichever is
     * seen first. Returns null when neither source matches.
     */
    private static UUID findShipIdByName(String name) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            SubLevelContainer container = SubLevelContainer.getContainer(mc.level);
            if (container != null) {
                for (SubLevel subLevel : container.getAllSubLevels()) {
                    if (sanitizeName(subLevel.getName()).equalsIgnoreCase(name)) {
                        return subLevel.getUniqueId();
                    }
                }
            }
        }
        // Reached when there is no client level, no sub-level container, or no loaded ship
        // matches.
        for (ShipPositionEntry entry : ClientShipPositionHandler.getLatest().values()) {
            if (sanitizeName(entry.name()).equalsIgnoreCase(name)) {
                return entry.id();
            }
        }
        return null;
    }

    private static List<String> getKnownShipNames() {
        // Keyed by UUID so a ship reported by both sources is suggested once; insertion order
        // keeps loaded ships ahead of ships known only from the server.
        Map<UUID, String> byId = new LinkedHashMap<>();

        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            SubLevelContainer container = SubLevelContainer.getContainer(mc.level);
            if (container != null) {
                for (SubLevel subLevel : container.getAllSubLevels()) {
                    if (subLevel.getName() != null) {
                        byId.put(subLevel.getUniqueId(), subLevel.getName());
                    }
                }
            }
        }

        for (ShipPositionEntry entry : ClientShipPositionHandler.getLatest().values()) {
            // putIfAbsent lets a loaded sub-level's name win over the name in the position update.
            byId.putIfAbsent(entry.id(), entry.name());
        }

        return byId.values().stream()
                .map(MarkShipCommand::quoteIfNeeded)
                .collect(Collectors.toList());
    }

    private static List<String> getMarkedShipNames() {
        String worldKey = WorldKeyHelper.getCurrentWorldKey();
        return MarkedShipsStorage.getMarked(worldKey).values().stream()
                .map(MarkedShip::name)
                .map(MarkShipCommand::quoteIfNeeded)
                .collect(Collectors.toList());
    }

    private static String sanitizeName(String rawName) {
        // Null becomes an empty string, so callers can compare without a null check.
        if (rawName == null) return "";
        // Removes quotes, backslashes and control characters, then trims, so the name Sky "One"
        // with surrounding spaces becomes Sky One.
        return DISALLOWED_CHARS.matcher(rawName).replaceAll("").trim();
    }

    // Names with spaces, colons or any other character outside the unquoted-string set must be
    // quoted to be parsed as a single string argument
    private static String quoteIfNeeded(String rawName) {
        // Sanitising first means the text never holds a quote or backslash, so nothing needs
        // escaping inside the quotes.
        String cleaned = sanitizeName(rawName);
        if (cleaned.isEmpty()) {
            // An empty name is still offered as a pair of quotes, which parses as an empty string
            // argument.
            return "\"\"";
        }
        if (needsQuotes(cleaned)) {
            return "\"" + cleaned + "\"";
        }
        return cleaned;
    }

    /**
     * Returns true at the first character outside Brigadier's unquoted-string set; 'Sky One' needs
     * quotes because of the space, while 'Sky_One' does not.
     */
    private static boolean needsQuotes(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!StringReader.isAllowedInUnquotedString(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
