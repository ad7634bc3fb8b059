/*
 * Sets up a versioned Forge channel that carries one server-to-client message syncing a mob's
 * crawl state, and sends a message to every player within a distance of a point. register must run
 * before sendToNearby, because the send loop uses the static channel that register creates.
 */
package com.quarirex.network;

import com.quarirex.QuariRex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL = "1";
    private static final ResourceLocation CHANNEL_ID =
            new ResourceLocation(QuariRex.MOD_ID, "main");

    public static SimpleChannel CHANNEL;

    public static void register() {
        // The equality checks reject any peer whose channel version string differs from "1".
        CHANNEL = NetworkRegistry.newSimpleChannel(
                CHANNEL_ID,
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Discriminator 0 identifies this message type, so any further message type needs a
        // different id.
        CHANNEL.messageBuilder(SyncCrawlPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCrawlPacket::encode)
                .decoder(SyncCrawlPacket::decode)
                .consumerMainThread(SyncCrawlPacket::handle)
                .add();
    }

    public static void sendToNearby(ServerLevel level,
                                    Vec3 pos,
                                    double range,
                                    Object packet) {
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceTo(pos) <= range) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
            }
        }
    }
}
