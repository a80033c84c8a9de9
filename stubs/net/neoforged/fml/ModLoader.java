// Stand-in for the mod loader: weaves the mixins that neoforge.mods.toml names, then registers, builds and sets up the mod.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class ModLoader {
    private static final URL MODS_TOML = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
    private static volatile Throwable weaveFailure;

    private ModLoader() {}

    public static void installMixins() {
        MixinBootstrap.init();
        for (Config mixins : new TomlParser().parse(MODS_TOML).<List<Config>>get("mixins")) {
            Mixins.addConfiguration(mixins.get("config"));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        LoaderMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        Instrumentation instrumentation = ByteBuddyAgent.install();
        for (Class<?> loaded : instrumentation.getAllLoadedClasses()) {
            String name = loaded.getName();
            if (name.startsWith("net.minecraft.") && !name.startsWith("net.minecraft.client.main.")) {
                throw new IllegalStateException(name + " was loaded before the mixins were installed");
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return LoaderMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    weaveFailure = t;
                    return null;
                }
            }
        });
    }

    public static void loadMods(CommandDispatcher<CommandSourceStack> clientCommands) throws Exception {
        if (weaveFailure != null) throw new IllegalStateException("Mixins failed to apply", weaveFailure);
        String modClass = null;
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(MODS_TOML.toURI()).getParent().getParent())) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class))) modClass = node.name.replace('/', '.');
                    if (annotation.desc.equals(Type.getDescriptor(EventBusSubscriber.class))) subscribers.add(node.name.replace('/', '.'));
                }
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        // Only the last @Mod class found is built, and only through an (IEventBus, ModContainer)
        // constructor, whereas the loader builds every mod it discovers and accepts other
        // constructor shapes, such as one taking a Dist.
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        for (String name : subscribers) {
            Class<?> subscriber = Class.forName(name);
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // The running side is fixed to the client here, while the loader checks the
            // annotation's sides against the side the game actually runs on.
            if (Arrays.asList(annotation.value()).contains(Dist.CLIENT)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
    }
}
