// Stand-in for the host (Forge); not the real loader.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;

/** Builds a mod's @Mod class, handing it this context, then fires its registration. */
public final class FMLJavaModLoadingContext {
    private final String modId;
    private final BusGroup modBusGroup = new BusGroup();
    private FMLJavaModLoadingContext(String modId) { this.modId = modId; }
    public BusGroup getModBusGroup() { return modBusGroup; }
    public String modId() { return modId; }

    public static Object load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not a @Mod class");
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mod.value());
        try {
            Object instance = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            // This mod's registration runs as soon as its constructor returns, before the next mod
            // is built, whereas Forge fires the registry events only after every mod is
            // constructed.
            context.modBusGroup.fireRegistration();
            return instance;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + mod.value() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + mod.value() + " has no constructor taking the loading context", e);
        }
    }
}
