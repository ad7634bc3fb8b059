package com.quarirex.client;

import com.quarirex.QuariRex;
import com.quarirex.capability.CrawlCapability;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side: flattens crawling mobs visually by rotating the model 90°
 * (lying flat) based on body orientation, so they look like they're crawling.
 */
@Mod.EventBusSubscriber(modid = QuariRex.MOD_ID, value = Dist.CLIENT)
public class CrawlClientHandler {

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity living = event.getEntity();

        CrawlCapability.get(living).ifPresent(cap -> {
            // Non-crawling entities render untouched and get no matching popPose in Post.
            if (!cap.isCrawling()) return;

            // Keep SWIMMING pose on the client
            living.setPose(Pose.SWIMMING);

            PoseStack poseStack = event.getPoseStack();
            // Must be matched by the pop in onRenderLivingPost; both check the same flag, so the
            // flag must not change between Pre and Post.
            poseStack.pushPose();

            // Rotate based on body yaw so mobs lie flat facing the direction they walk
            float yaw = living.yBodyRot;

            // Position slightly above ground so the mob doesn't clip into floor
            poseStack.translate(0.0, 0.3, 0.0);

            // Rotate entity lying flat (90° on X axis = horizontal, like swimming pose)
            poseStack.mulPose(Axis.YP.rotationDegrees(-yaw)); // Align with body
            // Between the -yaw and +yaw turns, the tilt happens about an axis set by the body yaw
            // rather than the world X axis.
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0f)); // Horizontal
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw)); // Face movement direction
        });
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity living = event.getEntity();

        CrawlCapability.get(living).ifPresent(cap -> {
            if (cap.isCrawling()) {
                // Pops only the push made in Pre for crawling entities.
                event.getPoseStack().popPose();
            }
        });
    }
}
