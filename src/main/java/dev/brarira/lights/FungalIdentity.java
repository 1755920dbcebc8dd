/*
 * Decides whether a string or a class hierarchy reads as fungal, memoizing both results. name
 * splits camelCase, strips accents, lowercases, rejects potted ids, then looks for fungal
 * substrings or the whole word "seta". implementation runs name over each simple class name up the
 * superclass chain.
 */
package dev.brarira.lights;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

/** Recognizes fungal names and class hierarchies, caching each result. */
public final class FungalIdentity {
	private FungalIdentity() {}
	private static final Map<String, Boolean> names = new HashMap<>();
	private static final Map<Class<?>, Boolean> classes = new IdentityHashMap<>();

	public static boolean name(String value) {
		return names.computeIfAbsent(value, FungalIdentity::matches);
	}

	private static boolean matches(String value) {
		// For example, "ChampiñonAzul" becomes "Champiñon_Azul", loses the tilde after NFD and
		// mark removal, lowercases to "champinon_azul" and matches "champinon".
		String name = Normalizer.normalize(value.replaceAll("([a-z])([A-Z])", "$1_$2"), Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		if (name.startsWith("potted_")) return false;
		for (String word : new String[] {"mushroom", "mooshroom", "fungus", "fungi", "fungal", "hongo", "champignon", "champinon", "callampa"}) {
			if (name.contains(word)) return true;
		}
		// "seta" must be a whole letter run, so "seta_roja" matches but "setae" does not.
		return Arrays.asList(name.split("[^a-z]+")).contains("seta");
	}

	public static boolean implementation(Class<?> type) {
		return classes.computeIfAbsent(type, FungalIdentity::matchesClass);
	}

	private static boolean matchesClass(Class<?> type) {
		// Only superclasses are walked, not interfaces; Object ends the loop.
		for (; type != null && type != Object.class; type = type.getSuperclass()) if (name(type.getSimpleName())) return true;
		return false;
	}
}
