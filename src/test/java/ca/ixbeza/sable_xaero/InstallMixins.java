package ca.ixbeza.sable_xaero;

import net.neoforged.fml.ModLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Weaves the mixins as the game's start does, before JUnit loads any test class.
 */
public class InstallMixins implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Runs before test discovery loads any class, so game classes load already woven.
        ModLoader.installMixins();
    }
}
