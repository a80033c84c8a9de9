// Stand-in for the command library's dispatcher: parses a command line along the registered tree, runs it, or completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (int end = -1; end < input.length(); ) {
            if (end >= 0 && input.charAt(end) != ' ') throw new CommandSyntaxException("Expected whitespace at position " + end);
            ArgumentBuilder<S> next = null;
            // The first child that parses is kept, unlike Brigadier, which parses each relevant
            // child and keeps the best result.
            for (ArgumentBuilder<S> child : node.children) {
                int childEnd = child.parse(input, end + 1, arguments);
                if (childEnd >= 0) {
                    next = child;
                    end = childEnd;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }

    /**
     * Takes the raw line and returns a plain list, unlike Brigadier, whose dispatcher completes a
     * ParseResults and returns a future of Suggestions.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        int start = 0;
        for (ArgumentBuilder<S> next = node; next != null; ) {
            node = next;
            next = null;
            for (ArgumentBuilder<S> child : node.children) {
                try {
                    int end = child.parse(input, start, arguments);
                    if (end >= 0 && end < input.length() && input.charAt(end) == ' ') {
                        next = child;
                        start = end + 1;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    // the argument at the cursor is still being typed
                }
            }
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(start));
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && builder.matches(child.name)) suggestions.add(child.name);
            if (child.suggestions != null) {
                suggestions.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, arguments), builder).join());
            }
        }
        return suggestions;
    }
}
