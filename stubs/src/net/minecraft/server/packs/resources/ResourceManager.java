// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;

/** Finds assets in the selected packs, the topmost pack that has the file winning. */
public final class ResourceManager {
    private final PackRepository packs;
    public ResourceManager(PackRepository packs) { this.packs = packs; }
    public Optional<Resource> getResource(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        List<String> order = new ArrayList<>(packs.getSelectedIds());
        Collections.reverse(order);
        for (String pack : order) {
            if (pack.equals("vanilla")) {
                if (ResourceManager.class.getClassLoader().getResource(path) != null)
                    return Optional.of(new Resource(pack, () -> ResourceManager.class.getClassLoader().getResourceAsStream(path)));
            } else {
                // Only a pack unpacked as a folder is searched in this stub, while the game also
                // reads packs kept as zip files.
                Path file = packs.folder().resolve(pack).resolve(path);
                if (Files.isRegularFile(file)) return Optional.of(new Resource(pack, () -> Files.newInputStream(file)));
            }
        }
        return Optional.empty();
    }
}
