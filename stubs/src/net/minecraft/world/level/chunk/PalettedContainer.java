// Stand-in for the host (Minecraft); not the real game.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.function.Predicate;

/** 4096 values stored as indices into a palette of the distinct values. */
public final class PalettedContainer<T> {
    private final List<T> palette = new ArrayList<>();
    private short[] indices;

    public PalettedContainer(T initial) { palette.add(initial); }
    public T get(int index) { return palette.get(indices == null ? 0 : indices[index]); }
    public void set(int index, T value) {
        int id = palette.indexOf(value);
        if (id < 0) { id = palette.size(); palette.add(value); }
        if (indices == null) { if (id == 0) return; indices = new short[4096]; }
        indices[index] = (short) id;
    }
    /** Passes each palette value with how many cells hold it. */
    public void count(ObjIntConsumer<T> counter) {
        int[] counts = new int[palette.size()];
        if (indices == null) counts[0] = 4096; else for (short i : indices) counts[i]++;
        for (int i = 0; i < counts.length; i++) counter.accept(palette.get(i), counts[i]);
    }
    /** False only when no palette value matches; a match may no longer be stored anywhere. */
    public boolean maybeHas(Predicate<T> predicate) { return palette.stream().anyMatch(predicate); }
}
