package com.quarirex;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.goal.CrawlGoalInjector;
import com.quarirex.network.NetworkHandler;
import com.quarirex.network.SyncCrawlPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event subscriber that injects the CrawlGoal into eligible mobs
 * as they enter the world, and syncs client capability state.
 */
@Mod.EventBusSubscriber(modid = QuariRex.MOD_ID)
public class CrawlEventHandler {

    /**
     * Modify entity hitbox dimensions based on crawl state.
     */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        Entity entity = event.getEntity();
        // Only mobs carry the crawl capability, so other entities keep their vanilla size.
        if (!(entity instanceof Mob mob)) return;

        CrawlCapability.get(mob).ifPresent(cap -> {
            // Only the SWIMMING pose is resized; a crawling mob in any other pose keeps the size
            // computed for that pose.
            if (cap.isCrawling() && event.getPose() == Pose.SWIMMING) {
                // Reduce dimensions so entity doesn't get stuck in low areas
                float originalWidth = event.getNewSize().width;
                // Width is kept from the computed size and only height drops to 0.6 blocks, with
                // eyes at 0.4, so the mob fits a one-block gap.
                event.setNewSize(EntityDimensions.scalable(originalWidth, 0.6f));
                event.setNewEyeHeight(0.4f);
            }
        });
    }

    /**
     * Hook into server-side mob joins to inject the CrawlGoal.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Goals and sync packets are server-side only.
        if (event.getLevel().isClientSide()) return;

        if (event.getEntity() instanceof Mob mob) {
            CrawlGoalInjector.injectGoals(mob);

            // If capability was loaded from NBT, sync it to clients
            CrawlCapability.get(mob).ifPresent(cap -> {
                // A mob saved mid-crawl joins with the flag already set, and setCrawling sends
                // nothing when the flag is unchanged, so clients learn the state here.
                if (cap.isCrawling()) {
                    mob.setPose(Pose.SWIMMING);
                    if (event.getLevel() instanceof ServerLevel serverLevel) {
                        NetworkHandler.sendToNearby(serverLevel, mob.position(),
                                128.0, new SyncCrawlPacket(mob.getId(), true));
                    }
                }
            });
        }
    }
}
