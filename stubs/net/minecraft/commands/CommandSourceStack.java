// Stand-in for the client's command source: its chat, printed, with failures marked.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public final List<String> chat = new ArrayList<>();

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        say(message.get().getString());
    }

    /**
     * Marks failures with a text prefix, unlike the game, which colours them red.
     */
    public void sendFailure(Component message) {
        say("[failure] " + message.getString());
    }

    private void say(String line) {
        chat.add(line);
        System.out.println(line);
    }
}
