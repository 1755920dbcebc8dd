// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The resource packs, in order from the bottom: "vanilla" is the game's own assets; any other id
 * is a folder of that name under the resourcepacks folder.
 */
public final class PackRepository {
    private final Path folder;
    private List<String> selected = List.of("vanilla");
    public PackRepository(Path folder) { this.folder = folder; }
    public Path folder() { return folder; }
    public Collection<String> getSelectedIds() { return new ArrayList<>(selected); }
    public void setSelected(Collection<String> ids) { selected = List.copyOf(ids); }
}
