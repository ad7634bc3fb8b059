// Stand-in for Minecraft's Attributes: the one attribute the mod reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {

    public static final String MOVEMENT_SPEED = "generic.movement_speed";
}
