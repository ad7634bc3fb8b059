// Stand-in for Minecraft's Entity, with Forge's capabilities attached at creation and saved.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public class Entity {

    private static int nextId;

    private int id = ++nextId;
    private final EntityType type;
    private final Level level;
    private final Map<ResourceLocation, ICapabilitySerializable<CompoundTag>> capabilities;
    private Vec3 position = new Vec3(0, 0, 0);
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> attach = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(attach);
        capabilities = attach.getCapabilities();
        refreshDimensions();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public EntityType getType() { return type; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public Pose getPose() { return pose; }
    public float getBbWidth() { return dimensions.width; }
    public float getBbHeight() { return dimensions.height; }
    public float getEyeHeight() { return eyeHeight; }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    public void refreshDimensions() {
        EntityEvent.Size size = new EntityEvent.Size(this, pose, type.dimensions, type.dimensions.height * 0.85f);
        MinecraftForge.EVENT_BUS.post(size);
        dimensions = size.getNewSize();
        eyeHeight = size.getNewEyeHeight();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return capabilities.values().stream().map(provider -> provider.getCapability(cap, null))
                .filter(LazyOptional::isPresent).findFirst().orElse(LazyOptional.empty());
    }

    /**
     * Writes only the ForgeCaps compound; Minecraft's save also writes position, id and the rest
     * of the entity's data.
     */
    public CompoundTag save() {
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> caps.put(key.toString(), provider.serializeNBT()));
        CompoundTag tag = new CompoundTag();
        tag.put("ForgeCaps", caps);
        return tag;
    }

    /**
     * Every provider is handed a compound, an empty one when nothing was saved for it; Forge skips
     * providers whose key is absent from the tag.
     */
    public void load(CompoundTag tag) {
        CompoundTag caps = tag.getCompound("ForgeCaps");
        capabilities.forEach((key, provider) -> provider.deserializeNBT(caps.getCompound(key.toString())));
    }
}
