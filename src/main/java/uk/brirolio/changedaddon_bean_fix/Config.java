/*
 * Holds the settings for two paw bean poses and an ignore list as raw strings, and turns them into
 * plain static fields that the render mixin reads. When Forge loads or reloads this spec,
 * reloadConfig parses each arm string into three offsets and three angles, converting the angles
 * from degrees to radians. It also rebuilds the set of ignored IDs. Bad arm input leaves the
 * previous values in place, so those fields hold their last good values, or zero before any
 * successful parse.
 */
package uk.brirolio.changedaddon_bean_fix;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = ChangedAddonBeanFix.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Use ConfigValue<String> for multi-value settings
    public static final ForgeConfigSpec.ConfigValue<String> RIGHT_ARM = BUILDER
            .comment("Right arm paw bean adjustment.",
                    "Format: \"x,y,z,rotX_deg,rotY_deg,rotZ_deg\"")
            .define("right_arm", "-0.9,-0.5,-1.0,0.0,90.0,0.0");

    public static final ForgeConfigSpec.ConfigValue<String> LEFT_ARM = BUILDER
            .comment("Left arm paw bean adjustment.",
                    "Format: \"x,y,z,rotX_deg,rotY_deg,rotZ_deg\"")
            .define("left_arm", "0.9,-0.5,-1.0,0.0,270.0,0.0");

    public static final ForgeConfigSpec.ConfigValue<String> IGNORED_ENTITIES = BUILDER
            .comment("Entity IDs that should not have paw beans adjusted.",
                    "Comma-separated list. Example: \"changed_addon:form_experiment009\", \"changed_addon:form_experiment_10\"")
            .define("ignored_entities", "");

    /**
     * SPEC has to be built after every define call above, since the builder only includes values
     * defined before build.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Parsed configuration values
    public static float rightX, rightY, rightZ, rightRotX, rightRotY, rightRotZ;
    public static float leftX, leftY, leftZ, leftRotX, leftRotY, leftRotZ;
    /**
     * Swapped whole by reloadConfig, as render code reads it from another thread.
     */
    public static volatile Set<String> ignoredEntitiesSet = new HashSet<>();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Events for any other ModConfig are skipped, so only a load or reload of this spec
        // reparses the fields.
        if (event.getConfig().getSpec() == SPEC) {
            reloadConfig();
        }
    }

    /**
     * Parse the string values into the fields.
     */
    public static void reloadConfig() {
        parseArmString(RIGHT_ARM.get(), true);
        parseArmString(LEFT_ARM.get(), false);
        parseIgnoredString(IGNORED_ENTITIES.get());
    }

    private static void parseArmString(String value, boolean isRight) {
        if (value == null || value.trim().isEmpty()) {
            // If string is empty, keep previous values
            return;
        }
        // Split by comma, ignoring whitespace
        String[] parts = value.split(",");
        // For "1 2 3 4 5 6" the comma split gives one part, so the whitespace split is tried and
        // gives six. A string with leading spaces gives an empty first part, which fails
        // Float.parseFloat and keeps the old values.
        if (parts.length != 6) {
            // Try splitting by whitespace as fallback
            parts = value.split("\\s+");
            if (parts.length != 6) {
                // Still invalid: keep previous values
                return;
            }
        }
        // All six numbers are parsed before any field is written, so one bad number leaves the
        // whole arm unchanged rather than half updated.
        try {
            float x = Float.parseFloat(parts[0].trim());
            float y = Float.parseFloat(parts[1].trim());
            float z = Float.parseFloat(parts[2].trim());
            float rotXDeg = Float.parseFloat(parts[3].trim());
            float rotYDeg = Float.parseFloat(parts[4].trim());
            float rotZDeg = Float.parseFloat(parts[5].trim());

            if (isRight) {
                rightX = x;
                rightY = y;
                rightZ = z;
                // Angles are stored in radians; for example, the default right rotY of 90.0
                // degrees becomes about 1.5708.
                rightRotX = (float) Math.toRadians(rotXDeg);
                rightRotY = (float) Math.toRadians(rotYDeg);
                rightRotZ = (float) Math.toRadians(rotZDeg);
            } else {
                leftX = x;
                leftY = y;
                leftZ = z;
                leftRotX = (float) Math.toRadians(rotXDeg);
                leftRotY = (float) Math.toRadians(rotYDeg);
                leftRotZ = (float) Math.toRadians(rotZDeg);
            }
        } catch (NumberFormatException e) {
            // Invalid numbers: keep previous values
        }
    }

    private static void parseIgnoredString(String value) {
        // A new set each time, so removed IDs stop matching and renders never see it half filled.
        Set<String> set = new HashSet<>();
        // A blank string clears the ignore list, unlike the arm settings, which keep their old
        // values on blank input.
        if (value == null || value.trim().isEmpty()) {
            ignoredEntitiesSet = set;
            return;
        }
        // Split by comma
        String[] parts = value.split(",");
        for (String part : parts) {
            String trimmed = part.trim();
            // Empty entries from input like "a,,b" or a trailing comma are dropped, and duplicates
            // collapse in the set.
            if (!trimmed.isEmpty()) {
                set.add(trimmed);
            }
        }
        ignoredEntitiesSet = set;
    }

    /**
     * Matching is exact on the full ID string, with no trimming or case folding of the argument.
     */
    public static boolean isIgnored(String entityId) {
        return ignoredEntitiesSet.contains(entityId);
    }
}
