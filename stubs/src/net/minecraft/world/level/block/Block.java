// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    private final StateDefinition stateDefinition;
    Item item;

    public Block(Properties properties) {
        super(properties);
        List<BlockState> states = new ArrayList<>();
        // States here are plain variant strings, not the game's maps of property values.
        for (String variant : properties.variants) states.add(new BlockState(this, variant));
        stateDefinition = new StateDefinition(List.copyOf(states));
    }
    /**
     * Always the first variant, whereas the game's blocks choose their default with
     * registerDefaultState.
     */
    public BlockState defaultBlockState() { return stateDefinition.states().getFirst(); }
    public StateDefinition getStateDefinition() { return stateDefinition; }
    /** The state with the given property values, such as "open=true". */
    public BlockState withVariant(String variant) {
        return stateDefinition.states().stream().filter(s -> s.variant().equals(variant)).findFirst().orElseThrow();
    }
    public Item asItem() { return item != null ? item : Items.AIR; }
    public void bindItem(Item item) { this.item = item; }
    public MutableComponent getName() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    public static final class Properties {
        public ToIntFunction<BlockState> lightLevel = s -> 0;
        public VoxelShape shape = Shapes.block();
        public boolean air, canOcclude = true;
        List<String> variants = List.of("");
        public static Properties of() { return new Properties(); }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightLevel = light; return this; }
        public Properties shape(VoxelShape shape) { this.shape = shape; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties air() { air = true; canOcclude = false; shape = Shapes.empty(); return this; }
        /** The property values of each state, the first being the default. */
        public Properties variants(String... variants) { this.variants = List.of(variants); return this; }
    }
}
