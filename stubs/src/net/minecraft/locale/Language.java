// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The en_us translations of every namespace found among the game's assets on the class path. */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }
    private static Language load() {
        Language language = new Language();
        try {
            // Each jar or folder lists its own namespaces under assets/; all en_us files are merged.
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                for (String ns : namespaces(root)) {
                    var in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
                    if (in == null) continue;
                    try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> language.strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Could not read the language files", e); }
        return language;
    }
    private static String[] namespaces(URL root) throws Exception {
        if (!root.getProtocol().equals("file")) return new String[0];
        String[] names = new java.io.File(root.toURI()).list();
        return names == null ? new String[0] : names;
    }
    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
    public boolean has(String key) { return strings.containsKey(key); }
}
