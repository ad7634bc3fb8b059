package com.quarirex.goal;

import com.quarirex.config.CrawlConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Injects the CrawlGoal into qualifying mobs when they enter the world,
 * based on the config mob list.
 */
public class CrawlGoalInjector {

    // Goal priority — lower number = higher priority
    private static final int CRAWL_GOAL_PRIORITY = 2;

    /**
     * Called when an entity joins the level.
     * Injects CrawlGoal if it is a Mob whose type is in the config list.
     */
    public static void injectGoals(Entity entity) {
        if (!(entity instanceof Mob mob)) return;
        // If crawling is disabled when the mob joins, it never gets the goal, even if crawling is
        // enabled later.
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return;

        ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.getType());
        // Entity types without a registry id are skipped.
        if (mobId == null) return;

        String mobIdStr = mobId.toString();

        // Case-insensitive match on the full namespaced id, e.g. "minecraft:zombie".
        boolean inList = CrawlConfig.CRAWL_MOB_LIST.get()
                .stream()
                .anyMatch(e -> e.equalsIgnoreCase(mobIdStr));

        if (!inList) return;

        // Add the crawl goal
        mob.goalSelector.addGoal(CRAWL_GOAL_PRIORITY, new CrawlGoal(mob));
        // and let its paths run through one-block gaps
        mob.navigation = new CrawlGroundNavigation(mob, mob.level());
    }
}
