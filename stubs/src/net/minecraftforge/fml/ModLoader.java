// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.fml;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Finds each mod folder on the class path by its META-INF/mods.toml and builds its @Mod classes. */
public final class ModLoader {
    public static List<Object> loadMods() {
        List<Object> mods = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                if (!toml.getProtocol().equals("file")) continue;
                Path root = Path.of(toml.toURI()).getParent().getParent();
                List<Path> classes;
                try (Stream<Path> files = Files.walk(root)) {
                    classes = files.filter(f -> f.toString().endsWith(".class")).sorted().toList();
                }
                // As Forge does, the class files are read, not loaded: only a class carrying @Mod is loaded.
                for (Path file : classes) {
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                    String name = root.relativize(file).toString().replace('/', '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) mods.add(FMLJavaModLoadingContext.load(type));
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        return mods;
    }
    private ModLoader() {}
}
