// Stand-in for Minecraft's EntityDimensions: a hitbox width and height.
package net.minecraft.world.entity;

public class EntityDimensions {

    public final float width;
    public final float height;

    private EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }
}
