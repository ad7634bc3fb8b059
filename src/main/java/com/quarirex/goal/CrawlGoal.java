package com.quarirex.goal;

import com.quarirex.QuariRex;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.network.NetworkHandler;
import com.quarirex.network.SyncCrawlPacket;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Goal that detects when a mob with a target is in, or heading into, a low passage
 * (e.g. under a 1-block overhang, inside a 1-block gap) and switches it to a crawling state.
 *
 * When crawling:
 *  - Entity pose is set to SWIMMING (a vanilla pose for a lying-flat posture)
 *  - Movement speed is reduced
 *  - The crawl state is synced to nearby clients
 *
 * The goal is lightweight: it checks every CHECK_INTERVAL ticks to avoid performance issues.
 */
public class CrawlGoal extends Goal {

    /**
     * canUse reads the terrain only on every fifth call and reports the current crawling flag in
     * between.
     */
    private static final int CHECK_INTERVAL = 5; // ticks between terrain checks
    /**
     * Ticks a mob keeps crawling after it leaves a low space.
     */
    private static final int STAND_COOLDOWN = 15; // ticks before standing back up

    private final Mob mob;
    private final double originalBaseSpeed;

    public CrawlGoal(Mob mob) {
        this.mob = mob;
        AttributeInstance speedAttr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // Captured once at construction, with 0.23 as the fallback when the attribute is missing.
        // Every stand-up writes this back, so later base-speed changes are overwritten. A mob saved
        // mid-crawl holds its crawl speed, so the multiplier is undone.
        double divisor = CrawlCapability.get(mob).map(CrawlCapability::isCrawling).orElse(false)
                ? CrawlConfig.CRAWL_SPEED_MULTIPLIER.get() : 1.0D;
        this.originalBaseSpeed = speedAttr != null ? speedAttr.getBaseValue() / divisor : 0.23D;
        // With no flags, this goal never competes with movement or look goals at any priority.
        this.setFlags(EnumSet.noneOf(Flag.class)); // runs alongside other goals
    }

    @Override
    public boolean canUse() {
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return false;
        // Crawling only starts while the mob has a target.
        if (mob.getTarget() == null) return false;

        // Mobs without the capability never crawl.
        return CrawlCapability.get(mob).map(cap -> {
            cap.tickCheckTimer();
            if (cap.getCheckTimer() < CHECK_INTERVAL) {
                return cap.isCrawling(); // continue if already crawling
            }
            // Reset before scanning so the next scan waits another full interval.
            cap.resetCheckTimer();

            // Check if this mob is currently in a crawl-only space
            if (TunnelScanner.isInCrawlSpace(mob)) {
                return true;
            }

            // Check ahead for a low passage we need to crawl through
            return TunnelScanner.needsCrawlToReachTarget(mob);
        }).orElse(false);
    }

    @Override
    public boolean canContinueToUse() {
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return false;
        return CrawlCapability.get(mob).map(cap -> {
            // If in tight space, keep crawling
            if (TunnelScanner.isInCrawlSpace(mob)) {
                // Refilled on every tick spent in a low space, so the countdown only starts after
                // the mob leaves it.
                cap.setCrawlCooldown(STAND_COOLDOWN);
                return true;
            }
            // Grace period before standing up
            if (cap.getCrawlCooldown() > 0) {
                // Counts down once per tick, so a value of 15 gives 15 extra ticks of crawling.
                cap.setCrawlCooldown(cap.getCrawlCooldown() - 1);
                return true;
            }
            return false;
        }).orElse(false);
    }

    @Override
    public void start() {
        // Primed before the flag is set so the first canContinueToUse calls outside a low space do
        // not stop the goal at once.
        CrawlCapability.get(mob).ifPresent(cap -> cap.setCrawlCooldown(STAND_COOLDOWN));
        setCrawling(true);
    }

    @Override
    public void stop() {
        CrawlCapability.get(mob).ifPresent(cap -> cap.setCrawlCooldown(0));
        setCrawling(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes canContinueToUse and the cooldown run every tick instead of at the selector's
        // reduced rate.
        return true;
    }

    private void setCrawling(boolean crawling) {
        CrawlCapability.get(mob).ifPresent(cap -> {
            // Pose, speed, sync and log are skipped when the flag already matches.
            if (cap.isCrawling() == crawling) return; // no change
            cap.setCrawling(crawling);

            if (crawling) {
                applyCrawlState();
            } else {
                applyStandState();
            }

            // Sync to client
            if (!mob.level().isClientSide()) {
                if (mob.level() instanceof ServerLevel serverLevel) {
                    NetworkHandler.sendToNearby(
                            serverLevel,
                            mob.position(),
                            128.0,
                            new SyncCrawlPacket(mob.getId(), crawling)
                    );
                }
            }

            if (CrawlConfig.DEBUG_MODE.get()) {
                QuariRex.LOGGER.info("[QuariRex] {} {} crawling",
                        mob.getType().toShortString(),
                        crawling ? "started" : "stopped");
            }
        });
    }

    private void applyCrawlState() {
        AttributeInstance speedAttr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // Without a speed attribute the pose is left unchanged too, but the flag, sync and log
        // still happen.
        if (speedAttr == null) return;

        // Use SWIMMING pose as the lying-flat pose for all mob types
        mob.setPose(Pose.SWIMMING);

        // Reduce speed
        speedAttr.setBaseValue(originalBaseSpeed * CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
    }

    private void applyStandState() {
        AttributeInstance speedAttr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) return;

        mob.setPose(Pose.STANDING);
        // Recomputes the hitbox so the standing size replaces the reduced crawl size from
        // CrawlEventHandler.
        mob.refreshDimensions();
        speedAttr.setBaseValue(originalBaseSpeed);
    }
}
