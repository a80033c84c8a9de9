// Stand-in for the game client's entry point: weaves the mixins before any game class loads, then starts the console client.
package net.minecraft.client.main;

import net.neoforged.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.installMixins();
        Class.forName("net.minecraft.client.Minecraft").getMethod("run", String[].class).invoke(null, (Object) args);
    }
}
