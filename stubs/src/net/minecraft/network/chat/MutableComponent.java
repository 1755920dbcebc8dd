// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

/**
 * Keeps text, key, arguments and siblings only; styles such as colour are not modelled in this
 * stub.
 */
public final class MutableComponent implements Component {
    private final String literal, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }
    public String key() { return key; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    @Override public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) out.append(literal);
        else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            String pattern = Language.getInstance().getOrDefault(key);
            try { out.append(String.format(pattern, resolved)); } catch (java.util.IllegalFormatException e) { out.append(pattern); }
        }
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
    @Override public String toString() { return getString(); }
}
