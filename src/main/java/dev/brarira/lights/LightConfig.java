/*
 * Holds lighting settings that load reads once into INSTANCE from nukys_lights.json in the loader
 * config directory, using Gson. Values are clamped and null maps replaced on load, and save writes
 * the whole object back. The quality string picks the page, section, interval and time-budget
 * values. override resolves a block's colour, using packKey to choose the pack scope.
 */
package dev.brarira.lights;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public final class LightConfig {
	/**
	 * Built during class initialisation; if reading fails, load falls back to a fresh default
	 * instance.
	 */
	public static final LightConfig INSTANCE = load();
	public boolean enabled = true;
	public boolean dynamicLights = true;
	public boolean smoothTransitions = true;
	public boolean emitterHalos = true;
	public boolean temporaryFlashes = true;
	public double intensity = 1.0;
	public int staticSourceLimit = 256;
	public int dynamicSourceLimit = 32;
	public Map<String, String> blockColors = new LinkedHashMap<>();
	public Map<String, Map<String, String>> packColors = new LinkedHashMap<>();
	/** Runtime-only active pack scope; never serialized. */
	public static String packKey = "";
	public int distanceChunks = 32;
	/** Quality preset (FAST, MODERATE or DETAILED); selects the limits below. */
	public String quality = "MODERATE";

	public void save() {
		try { Files.writeString(LoaderPlatform.configDir().resolve("nukys_lights.json"), new GsonBuilder().setPrettyPrinting().create().toJson(this)); }
		catch (Exception e) { LoggerFactory.getLogger("Nuky's Lights").error("Could not save configuration", e); }
	}

	/**
	 * Any quality other than FAST or DETAILED gets the MODERATE values, here 1024.
	 */
	public int pageLimit() { return quality.equals("FAST") ? 256 : quality.equals("DETAILED") ? 4096 : 1024; }
	public int sourceSectionLimit() { return quality.equals("FAST") ? 64 : quality.equals("DETAILED") ? 512 : 256; }
	public int updateInterval() { return quality.equals("FAST") ? 4 : quality.equals("DETAILED") ? 1 : 2; }
	/** Time budget in nanoseconds for the current preset. */
	public long budgetNanos() { return quality.equals("FAST") ? 2_000_000 : quality.equals("DETAILED") ? 8_000_000 : 4_000_000; }

	private static LightConfig load() {
		Path p = LoaderPlatform.configDir().resolve("nukys_lights.json"); var gson = new GsonBuilder().setPrettyPrinting().create();
		// Gson returns null for an empty file, which is why c is checked.
		try { LightConfig c = Files.exists(p) ? gson.fromJson(Files.readString(p), LightConfig.class) : new LightConfig(); if (c == null) c = new LightConfig();
			// Each limit is clamped to a fixed range: for example, an intensity of 3.5 becomes 2,
			// and a dynamic limit of 0 becomes 1.
			c.intensity = Math.max(0, Math.min(2, c.intensity));
			c.staticSourceLimit = Math.max(1, Math.min(512, c.staticSourceLimit));
			c.dynamicSourceLimit = Math.max(1, Math.min(64, c.dynamicSourceLimit));
			// distanceChunks is held to 2 through 32, so 40 becomes 32.
			if (c.packColors == null) c.packColors = new LinkedHashMap<>(); if (c.blockColors == null) c.blockColors = new LinkedHashMap<>(); c.distanceChunks = Math.clamp(c.distanceChunks, 2, 32);
			if (!Set.of("FAST", "MODERATE", "DETAILED").contains(c.quality)) c.quality = "MODERATE";
			// Defaults are written only when no file existed; a file with out-of-range values is
			// corrected in memory but not rewritten.
			if (!Files.exists(p)) { Files.createDirectories(p.getParent()); Files.writeString(p, gson.toJson(c)); } return c;
		} catch (Exception e) { LoggerFactory.getLogger("Nuky's Lights").warn("Could not read lighting configuration; using defaults", e); return new LightConfig(); }
	}
	/** Selects the user's colour for the active pack, falling back to the global block colour; -1 when none is set or it cannot be parsed. */
	public int override(String id) { try { String value = packColors.getOrDefault(packKey, Map.of()).getOrDefault(id, blockColors.get(id)); return value == null ? -1 : Integer.parseInt(value.replace("#", ""), 16) & 0xFFFFFF; } catch (RuntimeException e) { return -1; } }
}
