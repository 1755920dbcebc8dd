// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.shapes.Shapes;

/** The vanilla blocks the stand-in game knows. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block GLASS = register("glass", new Block(Block.Properties.of().noOcclusion()));
    public static final Block RED_STAINED_GLASS = register("red_stained_glass", new Block(Block.Properties.of().noOcclusion()));
    public static final Block BLUE_STAINED_GLASS = register("blue_stained_glass", new Block(Block.Properties.of().noOcclusion()));
    public static final Block TORCH = register("torch", new Block(Block.Properties.of().noOcclusion().shape(Shapes.empty()).lightLevel(s -> 14)));
    public static final Block SOUL_TORCH = register("soul_torch", new Block(Block.Properties.of().noOcclusion().shape(Shapes.empty()).lightLevel(s -> 10)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Block.Properties.of().lightLevel(s -> 15)));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Block.Properties.of().lightLevel(s -> 15)));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new Block(Block.Properties.of()
            .variants("lit=false", "lit=true").lightLevel(s -> s.variant().equals("lit=true") ? 15 : 0)));
    /**
     * The stub door has only open and closed states, while the game's door also has facing, half,
     * hinge and powered properties.
     */
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Block.Properties.of()));
    /**
     * Likewise only open and closed here, without the game's facing, half, powered and waterlogged
     * properties.
     */
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(Block.Properties.of()));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new MushroomBlock(Block.Properties.of().lightLevel(s -> 1)));
    public static final Block RED_MUSHROOM = register("red_mushroom", new MushroomBlock(Block.Properties.of()));
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", new NetherFungusBlock(Block.Properties.of()));

    private static <B extends Block> B register(String name, B block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
    }
    public static void bootstrap() {}
    private Blocks() {}
}
