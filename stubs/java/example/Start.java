// Stand-in for the host's part that Forge and Minecraft play: it loads the mod and draws paw beans.
package example;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.ltxprogrammer.changed.client.renderer.model.StandInHumanoidModel;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;

import uk.brirolio.changedaddon_bean_fix.ChangedAddonBeanFix;
import uk.brirolio.changedaddon_bean_fix.Config;

public class Start {
    public static void main(String[] args) throws Exception {
        List<String> ids = new ArrayList<>(List.of(args));
        Dist dist = ids.remove("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        Path configFile = ids.stream().filter(a -> a.endsWith(".toml")).findFirst().map(Path::of).orElse(null);
        ids.removeIf(a -> a.endsWith(".toml"));
        weave();
        // On a server the mod throws its banner, which ends the run as in Forge's crash log.
        FMLJavaModLoadingContext context = construct(dist);
        loadConfigs(context, configFile);
        context.getModEventBus().post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            context.getModEventBus().post(new FMLClientSetupEvent());
        }
        for (String id : ids.isEmpty() ? List.of("changed_addon:form_experiment009") : ids) {
            System.out.println(id + ": " + render(register(id)));
        }
        System.out.println("unregistered: " + render(new EntityType()));
    }

    public static EntityType register(String id) {
        EntityType type = new EntityType();
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    // Returns text, not the model: the launcher loads the types named by Start's public methods
    // before main runs, and the model classes must load after weave.
    public static String render(EntityType type) {
        StandInHumanoidModel model = new StandInHumanoidModel();
        model.setupAnim(new ChangedEntity(type), 0, 0, 0, 0, 0);
        return "right beans " + pose(model.RightArm.m_171324_("RightArmPawBeans"))
                + ", left beans " + pose(model.LeftArm.m_171324_("LeftArmPawBeans"));
    }

    private static String pose(ModelPart part) {
        return "at (" + part.x + ", " + part.y + ", " + part.z
                + ") rotated (" + part.xRot + ", " + part.yRot + ", " + part.zRot + ")";
    }

    // Call once, before the model classes load.
    public static void weave() throws Exception {
        MixinBootstrap.init();
        Mixins.addConfiguration("changedaddon_bean_fix.mixins.json");
        // Forge's launcher moves Mixin through its phases itself. Here the private gotoPhase is
        // reached by reflection and called for INIT, then DEFAULT.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                String className = name.replace('/', '.');
                // Only classes from the system class loader are woven, and null leaves a class's
                // bytes unchanged. Classes loaded before this call are not retransformed.
                return loader != ClassLoader.getSystemClassLoader() ? null
                        : MixinHostService.transformer.transformClassBytes(className, className, bytes);
            }
        });
    }

    public static FMLJavaModLoadingContext construct(Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(ChangedAddonBeanFix.MODID);
        new ChangedAddonBeanFix(context);
        // Forge finds these by scanning the mod file for @Mod.EventBusSubscriber.
        for (Class<?> cls : List.of(Config.class, ChangedAddonBeanFix.ClientModEvents.class)) {
            Mod.EventBusSubscriber annotation = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD && Arrays.asList(annotation.value()).contains(dist)) {
                context.getModEventBus().register(cls);
            }
        }
        return context;
    }

    public static void loadConfigs(FMLJavaModLoadingContext context, Path file) {
        for (ModConfig config : context.getConfigs()) {
            Path path = file != null ? file : Path.of("config", config.getFileName());
            // A missing file reads as empty, so every value keeps its default, whereas Forge
            // writes the file with defaults. A given file serves every config.
            config.getSpec().setConfig(new TomlParser().parse(path, FileNotFoundAction.READ_NOTHING));
            context.getModEventBus().post(new ModConfigEvent.Loading(config));
        }
    }
}
