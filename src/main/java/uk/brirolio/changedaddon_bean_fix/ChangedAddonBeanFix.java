/*
 * Client-only entry point for the mod. The constructor refuses to load on a dedicated server and
 * registers the client config spec from Config. It also adds a common-setup listener on the mod
 * bus and registers this instance on the Forge bus. The nested subscriber only logs once client
 * setup fires.
 */
package uk.brirolio.changedaddon_bean_fix;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(ChangedAddonBeanFix.MODID)
public class ChangedAddonBeanFix {
    public static final String MODID = "changedaddon_bean_fix";
    private static final Logger LOGGER = LogUtils.getLogger();

    public ChangedAddonBeanFix(FMLJavaModLoadingContext context) {
        // Throwing here stops mod construction outright, so a server install fails at load with
        // the boxed message instead of running client code.
        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER)
            throw new RuntimeException("\n\n================================\n You are not suppose to install\n    *" +  MODID + "*\n     on a dedicated server\n================================\n");

        IEventBus modEventBus = context.getModEventBus();
        // Registering Config.SPEC as a CLIENT config is what makes Forge raise the ModConfigEvent
        // that Config.onLoad relies on to parse the values.
        context.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);

        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Starting common machine...");
    }

    @Mod.EventBusSubscriber(modid = ChangedAddonBeanFix.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Initialized.");
        }
    }
}
