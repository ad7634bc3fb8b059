// Stand-in for Minecraft's GroundPathNavigation: a walking mob's path finder and its node evaluator.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class GroundPathNavigation {

    protected WalkNodeEvaluator nodeEvaluator;
    protected final PathFinder pathFinder;

    /**
     * Ignores mob and level; Minecraft sizes the node limit from the mob's follow range.
     */
    public GroundPathNavigation(Mob mob, Level level) { pathFinder = createPathFinder(768); }

    protected PathFinder createPathFinder(int maxVisitedNodes) {
        nodeEvaluator = new WalkNodeEvaluator();
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    public WalkNodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
}
