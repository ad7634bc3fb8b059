/*
 * Carries an entity id and a crawl flag from server to client, where it stores the flag in the
 * mob's crawl capability, switches its pose and scales its base movement speed. encode and decode
 * must keep the same field order (varint id, then boolean). Entering a crawl multiplies the base
 * speed and leaving divides it, so with a multiplier of 0.5 a speed of 0.25 becomes 0.125 and then
 * returns to 0.25.
 */
package com.quarirex.network;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.NetworkEvent;

public class SyncCrawlPacket {

    private final int entityId;
    private final boolean crawling;

    public SyncCrawlPacket(int entityId, boolean crawling) {
        this.entityId = entityId;
        this.crawling = crawling;
    }

    public static void encode(SyncCrawlPacket pkt, FriendlyByteBuf buf) {
        buf.writeVarInt(pkt.entityId);
        buf.writeBoolean(pkt.crawling);
    }

    public static SyncCrawlPacket decode(FriendlyByteBuf buf) {
        return new SyncCrawlPacket(buf.readVarInt(), buf.readBoolean());
    }

    public static void handle(SyncCrawlPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The lookup and changes are queued to run on the client main thread, since they touch the
        // level and entities.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // With no world loaded, the packet is dropped.
            if (mc.level == null) return;

            Entity entity = mc.level.getEntity(pkt.entityId);
            // The packet is ignored if the entity is not loaded on this client or is not a Mob.
            if (!(entity instanceof Mob mob)) return;

            CrawlCapability.get(mob).ifPresent(cap -> {
                // Speed changes only when the flag does.
                boolean changed = cap.isCrawling() != pkt.crawling;
                // The flag is stored even when it is unchanged, so a repeated packet leaves the
                // speed as it was.
                cap.setCrawling(pkt.crawling);

                if (pkt.crawling) {
                    mob.setPose(Pose.SWIMMING);
                    // The multiplier is read from config when a crawl starts, so config changes
                    // take effect on the next crawl.
                    if (changed) mob.getAttribute(Attributes.MOVEMENT_SPEED)
                            .setBaseValue(mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() *
                                    CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
                } else {
                    mob.setPose(Pose.STANDING);
                    // Recalculates the mob's size so its hitbox leaves the swimming-pose
                    // dimensions.
                    mob.refreshDimensions();
                    if (changed) mob.getAttribute(Attributes.MOVEMENT_SPEED)
                            .setBaseValue(mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() /
                                    CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
                }
            });
        });
        // The packet is marked handled right away, even though the queued work has not run yet.
        ctx.setPacketHandled(true);
    }
}
