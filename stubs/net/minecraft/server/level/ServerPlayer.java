// Stand-in for Minecraft's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {

    public ServerPlayer(ServerLevel level) { super(EntityType.PLAYER, level); }
}
