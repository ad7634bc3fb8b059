// Stand-in for Minecraft's ServerLevel: the server's level, whose tick runs the mobs' goals.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel() { super(false); }

    public List<ServerPlayer> players() {
        return entities.values().stream()
                .filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** Adds the entity, a mob's copy first to the client's level, as the spawn packet would. */
    @Override
    public void addFreshEntity(Entity entity) {
        Level client = Minecraft.getInstance().level;
        if (entity instanceof Mob mob && client != null) {
            Mob copy = new Mob(mob.getType(), client);
            copy.setId(mob.getId());
            client.addFreshEntity(copy);
        }
        super.addFreshEntity(entity);
    }

    public void tick() {
        entities.values().stream()
                .filter(Mob.class::isInstance).forEach(e -> ((Mob) e).goalSelector.tick());
    }
}
