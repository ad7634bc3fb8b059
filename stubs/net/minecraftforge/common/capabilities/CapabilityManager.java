// Stand-in for Forge's CapabilityManager: one capability per type named by a token.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {

    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        String type = ((ParameterizedType) token.getClass().getGenericSuperclass()).getActualTypeArguments()[0].getTypeName();
        return (Capability<T>) CAPABILITIES.computeIfAbsent(type, k -> new Capability<>());
    }
}
