package com.quarirex.goal;

import com.quarirex.config.CrawlConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Scans terrain in front of the mob to detect if it's entering a low tunnel
 * that requires it to switch to crawling mode.
 *
 * Detection logic:
 *  1. Check if mob's current blockpos is a crawl-only gap (1-high passage)
 *  2. Scan forward looking for a low hallway entrance the mob should crawl into
 */
public class TunnelScanner {

    /**
     * Returns true if the block at the given position is non-air and blocks motion.
     */
    private static boolean isBlocking(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Blocks that do not block motion, such as plants, count as open.
        return !state.isAir() && state.blocksMotion();
    }

    /**
     * Checks whether the mob should crawl by looking ahead in the direction of its target.
     * Returns true if a fully open column follows a low entrance within search distance.
     */
    public static boolean needsCrawlToReachTarget(Mob mob) {
        if (mob.getTarget() == null) return false;

        Vec3 targetPos = mob.getTarget().position();
        Vec3 mobPos = mob.position();

        Vec3 dir = new Vec3(targetPos.x - mobPos.x, 0, targetPos.z - mobPos.z);
        // A target less than a block away horizontally, including one straight above or below,
        // gives no usable direction.
        if (dir.length() < 1.0) return false;
        dir = dir.normalize();

        Level level = mob.level();
        int searchDist = CrawlConfig.TUNNEL_SEARCH_DISTANCE.get();

        // Scan forward in the path of movement
        boolean foundLowEntrance = false;

        // Takes one sample per block along the flat direction at the mob's own Y, so slopes are
        // not followed.
        for (int i = 1; i <= searchDist; i++) {
            double checkX = mobPos.x + dir.x * i;
            double checkZ = mobPos.z + dir.z * i;
            double checkY = mobPos.y;

            // Rounds down to the block that contains the sample point.
            BlockPos feetPos = BlockPos.containing(checkX, checkY, checkZ);

            BlockPos headPos = feetPos.above(); // +1 from feet
            BlockPos highPos = feetPos.above(2); // +2 from feet

            boolean feetOpen = !isBlocking(level, feetPos);
            boolean headBlocked = isBlocking(level, headPos);
            boolean highBlocked = isBlocking(level, highPos);

            // Open at feet, blocked at head
            if (feetOpen && headBlocked) {
                // Low entrance: the feet cell is walkable but a block sits at head height.
                foundLowEntrance = true;
            }

            // Step up into a 1-high gap
            if (!feetOpen && !headBlocked && highBlocked) {
                // Raised one-high gap: a solid step at foot level, open above it, with a ceiling
                // two blocks up.
                foundLowEntrance = true;
            }

            // If we find a clear lane after a low entrance, we can crawl
            if (foundLowEntrance && feetOpen && !headBlocked && !highBlocked) {
                // True only when a fully open three-block column follows an entrance, e.g. an
                // entrance at step 2 and an open column at step 5 with a search distance of 8.
                return true;
            }

            // If we hit a solid wall, not in a crawl tunnel anymore
            if (!feetOpen && headBlocked) {
                // A wall at both feet and head clears the entrance flag, so an opening beyond the
                // wall does not count.
                foundLowEntrance = false;
            }
        }

        return false;
    }

    /**
     * Returns true if the mob is currently in a space too low for normal walking
     * (e.g. under a 1-block overhang, inside a crawl tunnel).
     */
    public static boolean isInCrawlSpace(Mob mob) {
        Level level = mob.level();
        BlockPos feet = mob.blockPosition();
        // Head blocked, feet clear
        if (isBlocking(level, feet.above()) && !isBlocking(level, feet)) {
            // A block directly above the feet with the feet cell open counts, whatever lies below.
            return true;
        }
        // Floor solid, head blocked, feet clear
        BlockPos below = feet.below();
        if (isBlocking(level, below) && isBlocking(level, feet.above()) && !isBlocking(level, feet)) {
            return true;
        }
        return false;
    }
}
