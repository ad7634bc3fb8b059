// Stand-in for Forge's mod loader: loads the mod whose META-INF/mods.toml is on the class path.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {

    /** Constructs the @Mod class, registers the subscribers for this side, loads the configs, then runs common setup. */
    public static void load(Path gameDir, Dist dist) {
        try {
            List<Class<?>> classes = modClasses();
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // The modid is not checked and every subscriber goes on the game bus, unlike
                // Forge, which matches the modid and takes the bus from the annotation.
                if (subscriber != null && List.of(subscriber.value()).contains(dist)) MinecraftForge.EVENT_BUS.register(type);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
        loadConfigs(gameDir);
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    public static void loadConfigs(Path gameDir) { ModLoadingContext.get().configs.forEach(config -> config.load(gameDir)); }

    private static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
