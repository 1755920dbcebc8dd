// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.resources;

/** A namespaced id, "namespace:path". */
public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Bad id " + namespace + ":" + path);
        return new Identifier(namespace, path);
    }
    public static Identifier withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }
    /** Null when the text is not a valid id. */
    public static Identifier tryParse(String id) {
        try { return parse(id); } catch (IllegalArgumentException e) { return null; }
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Sorts namespace first by the whole text, where the game's Identifier compares paths first
     * and namespaces only on a tie.
     */
    @Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
