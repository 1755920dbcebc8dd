/*
 * Shows the texture palette of one lit block state as a grid of swatch buttons. Picking a swatch
 * stores its hex colour in `LightConfig.packColors` under the current pack key and the block id,
 * saves the config and notifies `LightVolume`. "Auto" clears both the per-block and the per-pack
 * choice. The UV button asks the server, through `ClientControls.changeServer`, to flip the
 * block's UV flag. `tick` relabels that button from `uvBlocks` and rebuilds all widgets when the
 * model set changes.
 */
package dev.brarira.lights;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public final class ColorScreen extends Screen {
    private final BlockPos pos;
    private final BlockState state;
    private final String id;
    private List<Integer> palette = List.of();
    private final List<Button> swatches = new ArrayList<>();
    private Object models;
    private Button uvButton;

    public ColorScreen(BlockPos pos, BlockState state) {
        super(Component.translatable("nl.palette.title"));
        // Stores an immutable copy, because the position passed in may be a mutable one.
        this.pos = pos.immutable();
        this.state = state;
        this.id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        if (ClientControls.supported) {
            // The server's reply passes through `ClientControls.receive` into `uvBlocks`, and the
            // label in `tick` then shows it.
            ClientControls.send(new LightPackets.Request(id));
        }
    }

    @Override
    protected void init() {
        swatches.clear();
        // Called again by `rebuildWidgets`, so the palette is re-read after a model reload.
        palette = TextureColors.palette(minecraft, state);
        models = minecraft.getModelManager().getBlockStateModelSet();
        // The grid has four columns 77 apart with 73-wide buttons, 304 pixels in total, so
        // starting 152 left of centre centres it. For example, index 5 lands at column 1, row 1,
        // that is at (x+77, y+24).
        int x = width / 2 - 152;
        int y = 65;
        for (int i = 0; i < palette.size(); i++) {
            int color = palette.get(i);
            var swatch = Button.builder(Component.literal("  #%06X".formatted(color)), button -> {
                        // Stored as "#RRGGBB" in upper case (0xffaa00 becomes "#FFAA00"), the form
                        // `validatePackChoices` parses back. Only this pack's entry for the block
                        // changes.
                        LightConfig.INSTANCE.packColors.computeIfAbsent(LightConfig.packKey, ignored -> new LinkedHashMap<>())
                                .put(id, "#%06X".formatted(color));
                        LightConfig.INSTANCE.save();
                        LightVolume.INSTANCE.colorsChanged();
                    })
                    .bounds(x + i % 4 * 77, y + i / 4 * 24, 73, 20)
                    .build();
            swatches.add(swatch);
            addRenderableWidget(swatch);
        }

        addRenderableWidget(Button.builder(Component.translatable("nl.palette.auto"), button -> {
                    // Removes the per-block override and the entry for this pack;
                    // `computeIfAbsent` may leave an empty map behind for the pack.
                    LightConfig.INSTANCE.blockColors.remove(id);
                    LightConfig.INSTANCE.packColors.computeIfAbsent(LightConfig.packKey, ignored -> new LinkedHashMap<>()).remove(id);
                    LightConfig.INSTANCE.save();
                    LightVolume.INSTANCE.colorsChanged();
                })
                .bounds(x, y + 128, 150, 20)
                .build());

        uvButton = Button.builder(Component.translatable("nl.palette.uv"),
                        button -> ClientControls.changeServer(id, !ClientControls.uvBlocks.contains(id)))
                .bounds(x + 155, y + 128, 150, 20)
                .build();
        // Set once per `init`, from the flags as they are at that moment.
        uvButton.active = ClientControls.supported && ClientControls.admin;
        addRenderableWidget(uvButton);

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(width / 2 - 75, y + 154, 150, 20)
                .build());
    }

    @Override
    public void tick() {
        // Relabelled every tick so that a server reply or an admin's toggle shows without
        // reopening the screen.
        if (uvButton != null) {
            uvButton.setMessage(Component.translatable("nl.palette.uv")
                    .append(": ")
                    .append(Component.translatable(ClientControls.uvBlocks.contains(id) ? "options.on" : "options.off")));
        }
        // A new model set means textures may have changed, so the widgets and palette are rebuilt.
        if (models != minecraft.getModelManager().getBlockStateModelSet()) {
            rebuildWidgets();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        graphics.centeredText(font, state.getBlock().getName(), width / 2, 35, 0xFFDDDDDD);
        graphics.centeredText(font, Component.translatable("nl.palette.hint"), width / 2, 49, 0xFFDDDDDD);
        // `swatches` and `palette` are filled in the same loop, so index i refers to the same
        // colour in both.
        for (int i = 0; i < swatches.size(); i++) {
            var button = swatches.get(i);
            // Paints an opaque square in the swatch's left edge, the space that the two leading
            // spaces in the label leave free.
            graphics.fill(button.getX() + 3, button.getY() + 4, button.getX() + 12, button.getY() + 16,
                    0xFF000000 | palette.get(i));
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the screen.
        return false;
    }
}
