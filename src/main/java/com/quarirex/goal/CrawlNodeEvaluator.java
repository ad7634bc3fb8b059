package com.quarirex.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Walking evaluator with one added rule for crawl-height gaps, checked before the inherited
 * classification.
 */
public class CrawlNodeEvaluator extends WalkNodeEvaluator {

    public BlockPathTypes getBlockPathType(Level level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockPos above = pos.m_7494_();
        BlockPos below = pos.m_7495_();

        boolean openSpace = level.m_8055_(pos).m_60795_();
        boolean solidAbove = level.m_8055_(above).m_280296_();
        boolean solidBelow = level.m_8055_(below).m_280296_();

        // An empty one-block gap between a solid floor and a solid ceiling is treated as walkable
        if (solidBelow && openSpace && solidAbove) {
            return BlockPathTypes.WALKABLE;
        }

        // Positions failing any of the three checks get the parent's result unchanged.
        return super.m_8086_(level, x, y, z);
    }
}
