// Stand-in for Forge's AttachCapabilitiesEvent: posted as an object is created, to attach capabilities.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {

    private final T object;
    private final Map<ResourceLocation, ICapabilitySerializable<CompoundTag>> capabilities = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(T object) { this.object = object; }

    public T getObject() { return object; }
    /**
     * A duplicate key silently replaces the earlier capability here, unlike Forge, which throws.
     */
    public void addCapability(ResourceLocation key, ICapabilitySerializable<CompoundTag> capability) { capabilities.put(key, capability); }
    public Map<ResourceLocation, ICapabilitySerializable<CompoundTag>> getCapabilities() { return capabilities; }
}
