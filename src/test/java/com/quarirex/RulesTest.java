package com.quarirex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarirex.goal.TunnelScanner;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

/**
 * The tunnel scanner's rules for when a chasing mob must crawl.
 */
class RulesTest {

    /** Whether a zombie at x = 0 chasing a player at x = 12 must crawl past these stone blocks. */
    private static boolean needsCrawl(BlockPos... stone) {
        return TunnelScanner.needsCrawlToReachTarget(TestGame.chaser(TestGame.world(stone), 0));
    }

    @Test
    void aLowEntranceCountsWhenAnOpenColumnFollowsItWithinTheSearch() {
        assertTrue(needsCrawl(new BlockPos(3, 2, 0), new BlockPos(4, 2, 0)));
        // a step up into a one-high gap is an entrance too
        assertTrue(needsCrawl(new BlockPos(3, 1, 0), new BlockPos(3, 3, 0)));
        // a wall after the entrance resets it
        assertFalse(needsCrawl(new BlockPos(2, 2, 0), new BlockPos(3, 2, 0), new BlockPos(3, 1, 0)));
        // past the search distance of 8
        assertFalse(needsCrawl(new BlockPos(9, 2, 0), new BlockPos(10, 2, 0)));
    }

    @Test
    void noTargetOrOneUnderABlockAwayGivesNoDirection() {
        ServerLevel level = TestGame.world(new BlockPos(3, 2, 0));
        Mob zombie = TestGame.zombie(level, 0);
        assertFalse(TunnelScanner.needsCrawlToReachTarget(zombie));
        ServerPlayer above = new ServerPlayer(level);
        above.setPos(0.9, 4, 0.5);
        zombie.setTarget(above);
        assertFalse(TunnelScanner.needsCrawlToReachTarget(zombie));
    }
}
