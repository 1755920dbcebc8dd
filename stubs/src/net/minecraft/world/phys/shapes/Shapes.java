// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }
    /** A box given in sixteenths of a block. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16));
    }
    /** True when the two face shapes together cover the whole face. */
    public static boolean faceShapeOccludes(VoxelShape a, VoxelShape b) { return covers(a) || covers(b); }
    private static boolean covers(VoxelShape s) {
        return s.box != null && s.box.minX <= 0 && s.box.minY <= 0 && s.box.minZ <= 0 && s.box.maxX >= 1 && s.box.maxY >= 1 && s.box.maxZ >= 1;
    }
    private Shapes() {}
}
