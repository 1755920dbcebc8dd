// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The behaviour every block shares; each state asks its block. */
public abstract class BlockBehaviour {
    protected final Block.Properties properties;
    protected BlockBehaviour(Block.Properties properties) { this.properties = properties; }

    protected VoxelShape getShape(BlockState state) { return properties.shape; }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public abstract static class BlockStateBase {
        private final Block block;
        private final String variant;
        protected BlockStateBase(Block block, String variant) { this.block = block; this.variant = variant; }
        public Block getBlock() { return block; }
        /** The state's property values as written in a block state file, such as "lit=true". */
        public String variant() { return variant; }
        private BlockState self() { return (BlockState) this; }
        public int getLightEmission() { return block.properties.lightLevel.applyAsInt(self()); }
        public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isIn(tag, block); }
        public boolean is(Block other) { return block == other; }
        public boolean isAir() { return block.properties.air; }
        /**
         * Level and pos are ignored, and the block's shape is always returned; in Minecraft a
         * block can give a collision shape that differs from its outline shape, or none at all.
         */
        public VoxelShape getCollisionShape(LevelReader level, BlockPos pos) { return block.getShape(self()); }
        public VoxelShape getOcclusionShape() { return block.properties.canOcclude ? block.getShape(self()) : Shapes.empty(); }
        /** A shape that occludes as a face only when it fills the whole block. */
        public boolean isSolidRender() { return Shapes.faceShapeOccludes(Shapes.empty(), getOcclusionShape()); }
        public boolean isCollisionShapeFullBlock(LevelReader level, BlockPos pos) { return Shapes.faceShapeOccludes(Shapes.empty(), getCollisionShape(level, pos)); }
        /**
         * Every state that is not a solid render gives 0 here, while Minecraft gives such a state
         * 1 unless skylight passes down through it.
         */
        public int getLightDampening() { return isSolidRender() ? 15 : 0; }
        public boolean isFaceSturdy(LevelReader level, BlockPos pos, Direction face) {
            return Shapes.faceShapeOccludes(Shapes.empty(), getCollisionShape(level, pos).getFaceShape(face));
        }
        public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(self(), level, pos); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(self(), level, pos, random); }
        @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + (variant.isEmpty() ? "" : "[" + variant + "]"); }
    }
}
