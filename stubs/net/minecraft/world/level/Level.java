// Stand-in for Minecraft's Level: blocks and entities of one side, server or client.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements BlockGetter {

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public Entity getEntity(int id) { return entities.get(id); }

    /**
     * Stores the entity before posting the join event and ignores cancelling, which in Forge keeps
     * the entity out.
     */
    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }
}
