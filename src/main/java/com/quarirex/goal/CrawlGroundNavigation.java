/*
 * Ground navigation whose path finder uses the crawl node evaluator with door passing enabled, so
 * routes may run through one-block-high gaps.
 */
package com.quarirex.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

public class CrawlGroundNavigation extends GroundPathNavigation {

    public CrawlGroundNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // The evaluator goes into the inherited field first, so the navigation and the new path
        // finder share the same instance.
        this.nodeEvaluator = new CrawlNodeEvaluator();
        this.nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
    }
}
