// Stand-in for Forge's ICapabilitySerializable: attached data that answers lookups and is saved as a tag.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilitySerializable<T> {

    <C> LazyOptional<C> getCapability(Capability<C> cap, Direction side);
    T serializeNBT();
    void deserializeNBT(T tag);
}
