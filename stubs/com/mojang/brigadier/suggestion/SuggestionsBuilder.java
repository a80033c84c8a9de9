// Stand-in for the command library's suggestions builder: the typed text of the argument at the cursor.
package com.mojang.brigadier.suggestion;

public record SuggestionsBuilder(String remaining) {
    public boolean matches(String candidate) {
        return candidate.regionMatches(true, 0, remaining, 0, remaining.length());
    }
}
