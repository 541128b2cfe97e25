// Stand-in for Minecraft's model part, with production names: hasChild, getChild, setPos, setRotation.
package net.minecraft.client.model.geom;

import java.util.Map;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    /**
     * Gives null for an unknown name, unlike Minecraft, which throws NoSuchElementException.
     */
    public ModelPart m_171324_(String name) {
        return children.get(name);
    }

    public void m_104227_(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_171327_(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }
}
