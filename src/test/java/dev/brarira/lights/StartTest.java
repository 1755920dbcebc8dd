/*
 * Boots the mod through GameFixture and checks what start-up leaves behind: the tuner registered
 * as nukys_lights:light_tuner and shown in the tools tab, a Settings packet on the client's
 * connection within two ticks, and the halo pipeline among the static render pipelines.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

/** The mod starts as Forge starts it, with its mixins applied. */
class StartTest {
    @Test
    void modLoadsRegistersTheTunerAndGetsTheServerSettings() {
        GameFixture.world(true);
        // Two ticks are enough for the server's settings to reach the client.
        GameFixture.tick(2);
        assertSame(NukysLights.TUNER, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("nukys_lights", "light_tuner")));
        assertTrue(CreativeModeTabs.tab(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream().anyMatch(s -> s.is(NukysLights.TUNER)));
        assertTrue(GameFixture.minecraft.getConnection().getConnection().received.stream().anyMatch(p -> p instanceof LightPackets.Settings));
    }

    @Test
    void haloPipelineIsRegisteredThroughTheInvokerMixin() {
        GameFixture.world(true);
        assertTrue(RenderPipelines.getStaticPipelines().stream().map(RenderPipeline::getLocation)
                .anyMatch(Identifier.fromNamespaceAndPath("nukys_lights", "pipeline/halo")::equals));
    }
}
