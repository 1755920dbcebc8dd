/*
 * Fades light sources in and out across frames. Each frame calls begin, then offer for every
 * source still present, then finish, which emits each surviving source scaled by its energy.
 * Entries are matched by the caller's key plus colour and level. Fade-in is linear over 150 ms.
 * Fade-out is a smoothstep from the energy at removal, over 1 s, or 250 ms for flashes. With
 * smooth transitions off, energy is simply 1 or 0.
 */
package dev.brarira.lights;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Smooths source birth and removal. */
final class SourceTransitions {
    private static final class Entry {
        LightVolume.Source source;
        boolean personal, seen, flash;
        long birth, removed;
        float removalPower;
        Entry(LightVolume.Source source, boolean personal, long now) {
            this.source = source;
            this.personal = personal;
            birth = now;
        }
    }

    /**
     * Insertion order is kept, so output order is stable.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private long now;

    void clear() {
        entries.clear();
    }

    void begin() {
        now = System.nanoTime();
        for (Entry entry : entries.values()) entry.seen = false;
    }

    void offer(String key, LightVolume.Source source, boolean personal) {
        // Colour and level are part of the key, so differing sources fade separately.
        key += ":" + source.color() + ":" + source.level();
        Entry entry = entries.computeIfAbsent(key, ignored -> new Entry(source, personal, now));
        if (entry.removed != 0) {
            // Resume the fade-in from the current energy instead of restarting it.
            entry.birth = now - (long) (energy(entry) * 150_000_000f);
            entry.removed = 0;
        }
        entry.source = source;
        entry.seen = true;
        entry.flash = key.contains(":flash:");
        // A flash key starts at full energy at once.
        if (entry.flash) entry.birth = now - 150_000_000L;
    }

    private float energy(Entry entry) {
        if (!LightConfig.INSTANCE.smoothTransitions) return entry.seen ? 1f : 0f;
        if (entry.removed == 0)
            return Math.clamp((now - entry.birth) / 150_000_000f, 0f, 1f);
        float t = Math.clamp((now - entry.removed) / (entry.flash ? 250_000_000f : 1_000_000_000f), 0f, 1f);
        // Smoothstep: at t = 0.5 the factor is 1 - 0.5 = 0.5, times the energy at removal.
        return entry.removalPower * (1f - t * t * (3f - 2f * t));
    }

    void finish(List<LightVolume.Source> moving, List<LightVolume.Source> personal) {
        Iterator<Entry> iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            // The first frame a source goes unseen records its energy and the removal time, so the
            // fade starts exactly where it was.
            if (!entry.seen && entry.removed == 0) {
                entry.removalPower = energy(entry);
                entry.removed = now;
            }
            float power = energy(entry);
            // Entries are dropped once unseen and faded to zero. With smoothing off, an unseen
            // entry is dropped in the same frame.
            if (!entry.seen && power <= 0f) {
                iterator.remove();
                continue;
            }
            LightVolume.Source s = entry.source;
            // A seen entry with zero power, such as one born this frame, is kept but not emitted.
            if (power <= 0f) continue;
            (entry.personal ? personal : moving).add(new LightVolume.Source(
                    s.x(), s.y(), s.z(), s.level(), s.color(), power));
        }
    }
}
