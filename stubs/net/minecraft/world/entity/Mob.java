// Stand-in for Minecraft's Mob: goals, target and navigation (public, as an access transformer makes it).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {

    public final GoalSelector goalSelector = new GoalSelector();
    public GroundPathNavigation navigation;
    private LivingEntity target;

    public Mob(EntityType type, Level level) {
        super(type, level);
        navigation = new GroundPathNavigation(this, level);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
}
