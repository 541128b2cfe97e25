// Stand-in for one model of that mod, with the arm fields and paw-bean parts the mixin looks up.
package net.ltxprogrammer.changed.client.renderer.model;

import java.util.Map;

import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.client.model.geom.ModelPart;

public class StandInHumanoidModel extends AdvancedHumanoidModel<ChangedEntity> {
    public final ModelPart RightArm = arm("RightArmPawBeans");
    public final ModelPart LeftArm = arm("LeftArmPawBeans");

    private static ModelPart arm(String beans) {
        return new ModelPart(Map.of(beans, new ModelPart(Map.of())));
    }
}
