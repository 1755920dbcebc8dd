package dev.brarira.lights;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/** What the mod asks of its loader. */
public final class LoaderPlatform {
    private LoaderPlatform() {}

    /** The loader's config folder. */
    public static Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }
}
