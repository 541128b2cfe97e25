// Stand-in for Minecraft's namespaced id, such as "changed:form_wolf".
package net.minecraft.resources;

public class ResourceLocation {
    private final String id;

    public ResourceLocation(String id) {
        this.id = id;
    }

    public String toString() {
        return id;
    }
}
