/*
 * Keeps each mob's crawl state in a Forge capability. attachCapabilities gives every Mob its own
 * instance under ID, get fetches it from any entity, and getCapability answers only for CRAWL_CAP.
 * Only the crawling flag goes through NBT, so the cooldown and check timer start at zero after a
 * reload.
 */
package com.quarirex.capability;

import com.quarirex.QuariRex;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forge Capability that stores per-entity crawling state.
 * Attached to every Mob.
 */
@Mod.EventBusSubscriber(modid = QuariRex.MOD_ID)
public class CrawlCapability implements ICapabilitySerializable<CompoundTag> {

    public static final Capability<CrawlCapability> CRAWL_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static final ResourceLocation ID =
            new ResourceLocation(QuariRex.MOD_ID, "crawl");

    /**
     * Saved and restored through NBT, so a mob reloaded mid-crawl comes back still marked as
     * crawling.
     */
    private boolean crawling = false;
    /**
     * Not written to NBT, so it is 0 after a reload.
     */
    private int crawlCooldown = 0;
    /**
     * Counts up only through tickCheckTimer until a caller resets it. Callers compare it against
     * their own interval, and it is not saved.
     */
    private int checkTimer = 0;

    /**
     * A single LazyOptional pointing at this instance, handed out on every matching query.
     */
    private final LazyOptional<CrawlCapability> optional = LazyOptional.of(() -> this);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // orEmpty returns the optional only when the requested capability is CRAWL_CAP and an
        // empty one otherwise. The side is ignored.
        return CRAWL_CAP.orEmpty(cap, optional);
    }

    // --- NBT ---
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("crawling", crawling);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // A tag without the key reads as false, so older or empty tags load as not crawling.
        crawling = tag.getBoolean("crawling");
    }

    // --- State ---
    public boolean isCrawling() { return crawling; }
    public void setCrawling(boolean value) { this.crawling = value; }

    public int getCrawlCooldown() { return crawlCooldown; }
    public void setCrawlCooldown(int v) { this.crawlCooldown = v; }

    public int getCheckTimer() { return checkTimer; }
    public void tickCheckTimer() { checkTimer++; }
    public void resetCheckTimer() { checkTimer = 0; }

    // --- Registration ---
    public static void register() {
        MinecraftForge.EVENT_BUS.register(CrawlCapability.class);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Non-Mob entities get no instance, so get on them yields an empty LazyOptional.
        if (event.getObject() instanceof Mob) {
            event.addCapability(ID, new CrawlCapability());
        }
    }

    public static LazyOptional<CrawlCapability> get(Entity entity) {
        return entity.getCapability(CRAWL_CAP);
    }
}
