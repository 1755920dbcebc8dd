/*
 * Holds one settings object, loaded when the class is first used, from nukys_lights-server.json in
 * the loader's config directory. Gson maps the public fields by name and writes them back
 * pretty-printed on save. A missing file or any read or parse error falls back to defaults.
 */
package dev.brarira.lights;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.LoggerFactory;

/** Server-side settings, stored as JSON in the config directory. */
public final class ServerConfig {
    /**
     * Other code mutates these fields in place, then calls save.
     */
    public static final ServerConfig INSTANCE = load();
    public boolean ultraviolet = false;
    public boolean accelerate = true;
    public boolean spawn = true;
    public boolean spawnEntities = true;
    public Set<String> mushroomEntities = new HashSet<>();
    public Set<String> ultravioletBlocks = new HashSet<>();
    public Set<String> mushroomBlocks = new HashSet<>();

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), new GsonBuilder().setPrettyPrinting().create().toJson(this));
        } catch (Exception e) {
            LoggerFactory.getLogger("Nuky's Lights").error("Server settings could not be saved", e);
        }
    }

    private static Path path() {
        return LoaderPlatform.configDir().resolve("nukys_lights-server.json");
    }

    private static ServerConfig load() {
        try {
            ServerConfig c = Files.exists(path())
                    ? new Gson().fromJson(Files.readString(path()), ServerConfig.class)
                    : new ServerConfig();
            // Gson returns null for empty content. An explicit null in the file overwrites a
            // field's default, so the sets are repaired here.
            if (c == null) c = new ServerConfig();
            if (c.ultravioletBlocks == null) c.ultravioletBlocks = new HashSet<>();
            if (c.mushroomEntities == null) c.mushroomEntities = new HashSet<>();
            if (c.mushroomBlocks == null) c.mushroomBlocks = new HashSet<>();
            return c;
        } catch (Exception e) {
            return new ServerConfig();
        }
    }
}
