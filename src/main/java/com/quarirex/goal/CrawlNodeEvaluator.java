/*
 * Marks an air block that has solid blocks directly below and above as walkable. Every other
 * position is left to the standard walk evaluation.
 */
package com.quarirex.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class CrawlNodeEvaluator extends WalkNodeEvaluator {

    @Override
    public BlockPathTypes getBlockPathType(BlockGetter level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockPos above = pos.above();
        BlockPos below = pos.below();

        boolean openSpace = level.getBlockState(pos).isAir();
        boolean solidAbove = level.getBlockState(above).isSolid();
        boolean solidBelow = level.getBlockState(below).isSolid();

        // An empty one-block gap between a solid floor and a solid ceiling is treated as walkable
        if (solidBelow && openSpace && solidAbove) {
            return BlockPathTypes.WALKABLE;
        }

        // A position that fails any of the three checks falls back to the default type, for
        // example a non-air block or air with open space overhead.
        return super.getBlockPathType(level, x, y, z);
    }
}
