// Stand-in for Minecraft's EntityType: a kind of entity, its size and speed, registered by id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType {

    public static final EntityType ZOMBIE = register("zombie", 0.6f, 1.95f, 0.23);
    public static final EntityType PIG = register("pig", 0.9f, 0.9f, 0.25);
    public static final EntityType PLAYER = register("player", 0.6f, 1.8f, 0.1);

    private final String name;
    final EntityDimensions dimensions;
    /**
     * Minecraft keeps movement speed in attribute suppliers, not on the entity type; here the type
     * carries it.
     */
    final double speed;

    public EntityType(String name, float width, float height, double speed) {
        this.name = name;
        this.dimensions = EntityDimensions.scalable(width, height);
        this.speed = speed;
    }

    private static EntityType register(String name, float width, float height, double speed) {
        EntityType type = new EntityType(name, width, height, speed);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    public String toShortString() { return name; }
}
