// Stand-in for Forge's registries: each registered entity type's id, and null for any other.
package net.minecraftforge.registries;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final Registry<EntityType> ENTITY_TYPES = new Registry<>();

    public static class Registry<V> {
        private final HashMap<V, ResourceLocation> keys = new HashMap<>();

        public void register(ResourceLocation key, V value) {
            keys.put(value, key);
        }

        public ResourceLocation getKey(V value) {
            return keys.get(value);
        }
    }
}
