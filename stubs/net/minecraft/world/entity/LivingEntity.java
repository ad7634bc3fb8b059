// Stand-in for Minecraft's LivingEntity: body rotation and the movement speed attribute.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    public float yBodyRot;
    private final AttributeInstance movementSpeed;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        movementSpeed = new AttributeInstance(type.speed);
    }

    public AttributeInstance getAttribute(String attribute) {
        return Attributes.MOVEMENT_SPEED.equals(attribute) ? movementSpeed : null;
    }
}
