// Stand-in for Minecraft's WalkNodeEvaluator: the walking classification of a cell.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class WalkNodeEvaluator {

    /** The stand-in has no doors. */
    public void setCanPassDoors(boolean canPassDoors) {}

    public BlockPathTypes getBlockPathType(BlockGetter level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        if (level.getBlockState(pos).blocksMotion() || level.getBlockState(pos.above()).blocksMotion()) {
            return BlockPathTypes.BLOCKED;
        }
        return level.getBlockState(pos.below()).isSolid() ? BlockPathTypes.WALKABLE : BlockPathTypes.OPEN;
    }
}
