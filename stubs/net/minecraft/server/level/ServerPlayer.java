// Stand-in for a player on the server; its connection leads to this process's client.
package net.minecraft.server.level;

public class ServerPlayer {
    public final Object connection = new Object();
}
