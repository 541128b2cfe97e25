/*
 * Mixin into the humanoid model that runs after setupAnim and overwrites the pose of each arm's
 * paw bean part with the values Config parsed. On each call it resolves the entity's registry ID
 * and stops if that ID is ignored. Otherwise it reads the RightArm and LeftArm fields from the
 * concrete model class by reflection and hands each arm to adjustPawBeans. Found fields are cached
 * per model class in two concurrent maps, one per arm.
 */
package uk.brirolio.changedaddon_bean_fix.mixin;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import net.ltxprogrammer.changed.client.renderer.model.AdvancedHumanoidModel;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.brirolio.changedaddon_bean_fix.Config;

@Mixin(value = AdvancedHumanoidModel.class, remap = false)
public abstract class AdvancedHumanoidModelMixin<T extends ChangedEntity> {

    @Unique
    private static final Logger LOGGER = LogUtils.getLogger();

    @Unique
    private static final ConcurrentHashMap<Class<?>, Field> RIGHT_ARM_CACHE = new ConcurrentHashMap<>();
    @Unique
    private static final ConcurrentHashMap<Class<?>, Field> LEFT_ARM_CACHE = new ConcurrentHashMap<>();
    @Unique
    private static boolean loggedOnce = false;

    /**
     * Injecting at TAIL applies these values after the body of setupAnim, so they replace whatever
     * pose it gave the bean parts in that call.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"), remap = false)
    private void fixBeanOrientation(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                    float netHeadYaw, float headPitch, CallbackInfo ci) {

        // The flag limits the config dump to the first call, showing the values in effect at that
        // moment; later reloads are not logged.
        if (!loggedOnce) {
            LOGGER.info("Bean Fix: applying paw bean adjustments (string config)");
            loggedOnce = true;
            LOGGER.info("Right arm config: x={}, y={}, z={}, rotX={}, rotY={}, rotZ={}",
                    Config.rightX, Config.rightY, Config.rightZ,
                    Config.rightRotX, Config.rightRotY, Config.rightRotZ);
            LOGGER.info("Left arm config: x={}, y={}, z={}, rotX={}, rotY={}, rotZ={}",
                    Config.leftX, Config.leftY, Config.leftZ,
                    Config.leftRotX, Config.leftRotY, Config.leftRotZ);
        }

        if (entity == null) return;

        // The registry key is turned into the namespace:path string that the ignore list is
        // compared against.
        ResourceLocation loc = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (loc == null) return;
        String entityId = loc.toString();
        if (Config.isIgnored(entityId)) return;

        // The cast through Object is how mixin code reaches the target instance, since this class
        // is not itself declared as a subtype of AdvancedHumanoidModel.
        AdvancedHumanoidModel<?> self = (AdvancedHumanoidModel<?>) (Object) this;
        Class<?> modelClass = self.getClass();

        // Right arm
        ModelPart rightArm = getArmField(modelClass, self, "RightArm", RIGHT_ARM_CACHE);
        if (rightArm != null) {
            adjustPawBeans(rightArm, "RightArmPawBeans",
                    Config.rightX, Config.rightY, Config.rightZ,
                    Config.rightRotX, Config.rightRotY, Config.rightRotZ, "right");
        }

        // Left arm
        ModelPart leftArm = getArmField(modelClass, self, "LeftArm", LEFT_ARM_CACHE);
        if (leftArm != null) {
            adjustPawBeans(leftArm, "LeftArmPawBeans",
                    Config.leftX, Config.leftY, Config.leftZ,
                    Config.leftRotX, Config.leftRotY, Config.leftRotZ, "left");
        }
    }

    // ---------- Helper methods ----------
    @Unique
    private ModelPart getArmField(Class<?> modelClass, AdvancedHumanoidModel<?> instance,
                                  String fieldName, ConcurrentHashMap<Class<?>, Field> cache) {
        try {
            // computeIfAbsent stores nothing when the function returns null, so a class without
            // the field is searched and warned about again on each call. getDeclaredField checks
            // only that exact class, not its superclasses.
            Field field = cache.computeIfAbsent(modelClass, cls -> {
                try {
                    Field f = cls.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e) {
                    LOGGER.warn("Field {} not found in {}", fieldName, cls.getName());
                    return null;
                }
            });
            if (field == null) return null;
            return (ModelPart) field.get(instance);
        } catch (IllegalAccessException e) {
            LOGGER.error("Failed to access field {}", fieldName, e);
            return null;
        }
    }

    @Unique
    private void adjustPawBeans(ModelPart arm, String beanName,
                                float x, float y, float z,
                                float rotX, float rotY, float rotZ, String side) {
        try {
            // The bean part is changed only when the m_233562_ check on the arm passes for
            // beanName; otherwise a debug line is logged and the arm is left as it is.
            if (arm.m_233562_(beanName)) {
                ModelPart beans = arm.m_171324_(beanName);
                beans.m_104227_(x, y, z);
                beans.m_171327_(rotX, rotY, rotZ);
            } else {
                LOGGER.debug("No {} child found on {} arm", beanName, side);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to adjust {} beans", side, e);
        }
    }
}
