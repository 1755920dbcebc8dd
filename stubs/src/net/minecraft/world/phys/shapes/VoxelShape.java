// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A block's shape: one box within the unit cube, or empty. */
public final class VoxelShape {
    final AABB box;
    VoxelShape(AABB box) { this.box = box; }
    public boolean isEmpty() { return box == null; }
    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape");
        return box;
    }
    /** The part of the shape lying on the block's face d, flattened onto that face. */
    public VoxelShape getFaceShape(Direction d) {
        if (box == null) return this;
        int axis = d.axis();
        double min = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
        double max = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
        boolean touches = d.getStepX() + d.getStepY() + d.getStepZ() > 0 ? max >= 1 : min <= 0;
        if (!touches) return Shapes.empty();
        return new VoxelShape(new AABB(axis == 0 ? 0 : box.minX, axis == 1 ? 0 : box.minY, axis == 2 ? 0 : box.minZ,
                axis == 0 ? 1 : box.maxX, axis == 1 ? 1 : box.maxY, axis == 2 ? 1 : box.maxZ));
    }
}
