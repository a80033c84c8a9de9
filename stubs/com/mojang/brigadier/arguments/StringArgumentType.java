// Stand-in for the command library's string arguments: an unquoted word, or a word or double-quoted string.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public int parse(String input, int start, StringBuilder value) throws CommandSyntaxException {
        // Only a double quote opens a quoted string here, unlike Brigadier, which also accepts a
        // single quote.
        if (!quotable || !input.startsWith("\"", start)) {
            int end = start;
            while (end < input.length() && StringReader.isAllowedInUnquotedString(input.charAt(end))) end++;
            value.append(input, start, end);
            if (value.length() == 0) throw new CommandSyntaxException("Expected a value at position " + start);
            return end;
        }
        for (int i = start + 1; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '"') return i + 1;
            if (c == '\\') {
                if (++i == input.length() || (input.charAt(i) != '"' && input.charAt(i) != '\\')) {
                    throw new CommandSyntaxException("Invalid escape sequence in quoted string at position " + i);
                }
                c = input.charAt(i);
            }
            value.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string at position " + start);
    }
}
