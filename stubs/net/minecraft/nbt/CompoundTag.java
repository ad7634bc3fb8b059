// Stand-in for Minecraft's CompoundTag: named values saved with an entity.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {

    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public boolean getBoolean(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public void put(String key, CompoundTag tag) { values.put(key, tag); }
    public void putDouble(String key, double value) { values.put(key, value); }
    /**
     * Only a stored Double is read; Minecraft's getDouble also converts other numeric tags.
     */
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0; }
    public boolean contains(String key) { return values.containsKey(key); }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
