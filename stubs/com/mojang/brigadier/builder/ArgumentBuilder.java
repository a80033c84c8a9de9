// Stand-in for the command library's builders and tree nodes: a literal, or a named argument, with its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * The builder is also the tree node, unlike Brigadier, where build() turns separate literal and
 * argument builders into CommandNode objects.
 */
public class ArgumentBuilder<S> {
    public final String name;
    public final StringArgumentType type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public ToIntFunction<CommandContext<S>> command;
    public SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public int parse(String input, int start, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type != null) {
            StringBuilder value = new StringBuilder();
            int end = type.parse(input, start, value);
            arguments.put(name, value.toString());
            return end;
        }
        int end = start + name.length();
        return input.startsWith(name, start) && (end == input.length() || input.charAt(end) == ' ') ? end : -1;
    }
}
