// Stand-in for Minecraft's PathFinder: built around a node evaluator; the stand-in plans no paths.
package net.minecraft.world.level.pathfinder;

public class PathFinder {

    public PathFinder(WalkNodeEvaluator nodeEvaluator, int maxVisitedNodes) {}
}
