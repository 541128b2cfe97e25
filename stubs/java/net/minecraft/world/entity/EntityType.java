// Stand-in for Minecraft's entity type, known to the game by its registry id.
package net.minecraft.world.entity;

public class EntityType {
}
