// Stand-in for Minecraft's LivingEntity: body rotation and the movement speed attribute.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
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

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        // Minecraft saves an Attributes list; this stub saves only the speed base, keyed by the
        // attribute name.
        tag.putDouble(Attributes.MOVEMENT_SPEED, movementSpeed.getBaseValue());
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains(Attributes.MOVEMENT_SPEED)) movementSpeed.setBaseValue(tag.getDouble(Attributes.MOVEMENT_SPEED));
    }
}
