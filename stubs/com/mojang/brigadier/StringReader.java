// Stand-in for the command library's string reader: only its rule for the characters an unquoted string may hold.
package com.mojang.brigadier;

public class StringReader {
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }
}
