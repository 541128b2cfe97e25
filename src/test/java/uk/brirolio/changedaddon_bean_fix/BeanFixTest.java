/*
 * Tests the mod through the Start host: the mixin is woven once, then each test constructs the
 * mod, loads TOML text and checks what Config parsed or how Start.render posed the paw beans.
 * Config's fields are static and carry over between tests, so each test loads its own text before
 * reading them.
 */
package uk.brirolio.changedaddon_bean_fix;

import static org.junit.jupiter.api.Assertions.*;

import example.Start;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.ltxprogrammer.changed.client.renderer.model.AdvancedHumanoidModel;
import net.ltxprogrammer.changed.entity.ChangedEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.*;

class BeanFixTest {
    /**
     * The right arm is comma separated and the left space separated; the last three values are
     * degrees, so 90, 180 and 45 become about 1.5708, 3.1416 and 0.7854 radians.
     */
    static final String ARMS = "right_arm = \"1,2,3,0,90,180\"\nleft_arm = \"4 5 6 0 0 45\"\n";

    @BeforeAll
    static void weave() throws Exception {
        // Must run before any test touches a model class, since the transformer only rewrites
        // classes as they load.
        Start.weave();
    }

    /**
     * Writes the text to target/test.toml and loads every registered config from that one file,
     * posting Loading for each, then returns the context so a test can post more events.
     */
    static FMLJavaModLoadingContext load(String toml) throws Exception {
        var context = Start.construct(Dist.CLIENT);
        Start.loadConfigs(context, Files.writeString(Path.of("target/test.toml"), toml));
        return context;
    }

    @Test
    void loadsOnClient() throws Exception {
        var context = Start.construct(Dist.CLIENT);
        assertEquals("changedaddon_bean_fix-client.toml", context.getConfigs().get(0).getFileName());
        assertSame(Config.SPEC, context.getConfigs().get(0).getSpec());
        var err = System.err;
        var log = new ByteArrayOutputStream();
        // Captures stderr, where the mod's log lines appear, during both setup events.
        System.setErr(new PrintStream(log, true));
        context.getModEventBus().post(new FMLCommonSetupEvent());
        context.getModEventBus().post(new FMLClientSetupEvent());
        System.setErr(err);
        assertTrue(log.toString().matches("(?s).*Starting common machine.*Initialized\\..*"), log::toString);
    }

    @Test
    void refusesDedicatedServer() {
        // The message must name the mod id between asterisks.
        assertTrue(assertThrows(RuntimeException.class, () -> Start.construct(Dist.DEDICATED_SERVER))
                .getMessage().contains("*changedaddon_bean_fix*"));
    }

    @Test
    void readsConfigOnLoad() throws Exception {
        load(ARMS + "ignored_entities = \"a:one, b:two\"");
        assertEquals(Math.PI, Config.rightRotZ, 1e-6);
        assertEquals(6, Config.leftZ);
        // The space after the comma is trimmed, yet a path without its namespace does not match.
        assertTrue(Config.isIgnored("b:two"));
        assertFalse(Config.isIgnored("two"));
    }

    @Test
    void setsBeansAfterSetupAnim() throws Exception {
        load(ARMS);
        assertEquals("right beans at (1.0, 2.0, 3.0) rotated (0.0, 1.5707964, 3.1415927), "
                + "left beans at (4.0, 5.0, 6.0) rotated (0.0, 0.0, 0.7853982)",
                Start.render(Start.register("test:shown")));
    }

    @Test
    void badRightArmKeepsItsValuesOnly() throws Exception {
        // Five numbers, a non-number and empty text. ARMS is loaded first each time, so a right Z
        // still at 3 shows the bad value was refused while the left arm took 9.
        for (String bad : new String[] {"1,2,3,4,5", "1,2,x,4,5,6", ""}) {
            load(ARMS);
            load("right_arm = \"" + bad + "\"\nleft_arm = \"7,8,9,0,0,0\"");
            assertEquals(3, Config.rightZ, bad);
            assertEquals(9, Config.leftZ, bad);
        }
    }

    @Test
    void ignoreListSkipsBlanksAndForgetsRemovedIds() throws Exception {
        // The empty items between the commas and after the trailing comma are dropped.
        load("ignored_entities = \"a:one,,b:two,\"");
        assertEquals(Set.of("a:one", "b:two"), Config.ignoredEntitiesSet);
        load("ignored_entities = \"a:one\"");
        assertFalse(Config.isIgnored("b:two"));
    }

    @Test
    void loadEventOfAnotherSpecDoesNotReparse() throws Exception {
        var context = load(ARMS);
        // With the spec's config cleared, any reparse would read the defaults, which give a right
        // Z of -1, so a Loading event for another spec must leave 3 in place.
        Config.SPEC.setConfig(null);
        context.getModEventBus().post(new ModConfigEvent.Loading(
                new ModConfig(ModConfig.Type.CLIENT, new ForgeConfigSpec.Builder().build(), "other")));
        assertEquals(3, Config.rightZ);
        context.getModEventBus().post(new ModConfigEvent.Loading(context.getConfigs().get(0)));
        assertEquals(-1, Config.rightZ);
    }

    @Test
    void beansLeftAloneWhereTheFixDoesNotApply() throws Exception {
        load(ARMS + "ignored_entities = \"test:ignored\"");
        // No digit from 1 to 9 means every bean coordinate and angle stayed zero for the ignored
        // id and for the unregistered type.
        assertTrue(Start.render(Start.register("test:ignored")).matches("[^1-9]*"));
        assertTrue(Start.render(new EntityType()).matches("[^1-9]*"));
        // Local, so not loaded before the mixin is woven; it lacks LeftArm, and RightArm lacks beans.
        class NoBeans extends AdvancedHumanoidModel<ChangedEntity> {
            final ModelPart RightArm = new ModelPart(Map.of());
        }
        NoBeans model = new NoBeans();
        // setupAnim must not throw on a model that lacks these parts, and RightArm keeps y at 0.
        model.setupAnim(new ChangedEntity(Start.register("test:shown_too")), 0, 0, 0, 0, 0);
        assertEquals(0, model.RightArm.y);
    }
}
