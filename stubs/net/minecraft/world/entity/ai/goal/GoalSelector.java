// Stand-in for Minecraft's GoalSelector: each tick stops goals that cannot go on and starts those that can.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {

    private final List<Goal> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) { goals.add(goal); }
    public List<Goal> getAvailableGoals() { return goals; }

    public void tick() {
        for (Goal goal : goals) {
            if (running.contains(goal) && !goal.canContinueToUse()) {
                running.remove(goal);
                goal.stop();
            } else if (!running.contains(goal) && goal.canUse()) {
                running.add(goal);
                goal.start();
            }
        }
    }
}
