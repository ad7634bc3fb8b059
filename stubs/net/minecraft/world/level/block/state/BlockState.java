// Stand-in for Minecraft's BlockState: the block properties the mod reads.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isAir, boolean blocksMotion, boolean isSolid) {

    public static final BlockState AIR = new BlockState(true, false, false);
    public static final BlockState STONE = new BlockState(false, true, true);
}
