// Stand-in for the loader's game paths: the config folder under the game directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir;

    public static void loadAbsolutePaths(Path root) {
        gameDir = root;
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
