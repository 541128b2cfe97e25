// Stand-in for the entity class of the patched mod; m_6095_ is getType.
package net.ltxprogrammer.changed.entity;

import net.minecraft.world.entity.EntityType;

public class ChangedEntity {
    private final EntityType type;

    public ChangedEntity(EntityType type) {
        this.type = type;
    }

    public EntityType m_6095_() {
        return type;
    }
}
