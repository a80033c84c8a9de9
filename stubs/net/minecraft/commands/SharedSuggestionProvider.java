// Stand-in for the game's suggestion helper: the candidates that start with the typed text, ignoring case.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SharedSuggestionProvider {
    public static CompletableFuture<List<String>> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        List<String> matching = new ArrayList<>();
        for (String candidate : candidates) {
            // Matches only from the start; the game also matches after each underscore in the
            // candidate.
            if (builder.matches(candidate)) matching.add(candidate);
        }
        return CompletableFuture.completedFuture(matching);
    }
}
