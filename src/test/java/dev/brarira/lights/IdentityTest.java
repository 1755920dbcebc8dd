/*
 * Checks FungalIdentity's matching of names and classes and GlassColors' mapping from stained
 * glass to an RGB colour. The name checks show that matching works on whole words across case,
 * accents and more than one language, and that a potted plant does not count. Only
 * vanilla-namespace stained glass and panes get a colour; anything else gets 0.
 */
package dev.brarira.lights;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** FungalIdentity's name and class rules, and GlassColors' dye table. */
class IdentityTest {
    /**
     * A class with a mushroom-like name and a subclass whose own name does not match, to test
     * inheritance.
     */
    static class GiantMushroomThing {}
    static class SporeCow extends GiantMushroomThing {}

    @Test
    void fungalNamesMatchWordsAcrossCaseAccentsAndLanguages() {
        assertTrue(FungalIdentity.name("GiantMushroom"));
        assertTrue(FungalIdentity.name("champiñón"));
        assertTrue(FungalIdentity.name("seta_roja"));
        // "setae" contains "seta" but is not that word, so matches must be whole words.
        assertFalse(FungalIdentity.name("setae"));
        assertFalse(FungalIdentity.name("potted_red_mushroom"));
        assertFalse(FungalIdentity.name("torch"));
    }

    @Test
    void fungalClassesMatchThroughTheirSuperclasses() {
        // SporeCow matches only through its superclass GiantMushroomThing.
        assertTrue(FungalIdentity.implementation(SporeCow.class));
        assertFalse(FungalIdentity.implementation(String.class));
    }

    @Test
    void glassColoursCoverVanillaStainedGlassAndPanesOnly() {
        // The registries and Blocks must be bootstrapped before any block state is made.
        Bootstrap.bootStrap();
        assertEquals(0xFF0000, GlassColors.of(Blocks.RED_STAINED_GLASS.defaultBlockState()));
        assertEquals(0, GlassColors.of(Blocks.GLASS.defaultBlockState()));
        // The pane is registered under the vanilla id, so it is looked up by id rather than
        // through a vanilla pane class.
        Block pane = BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace("light_blue_stained_glass_pane"), new Block(Block.Properties.of().noOcclusion()));
        assertEquals(0x40BFFF, GlassColors.of(pane.defaultBlockState()));
        Block modded = BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("other", "red_stained_glass"), new Block(Block.Properties.of().noOcclusion()));
        // The same path under the other namespace gives 0, so the namespace is part of the match.
        assertEquals(0, GlassColors.of(modded.defaultBlockState()));
    }
}
