/*
 * Defines two custom network payloads in the nukys_lights namespace, each with its own
 * StreamCodec. Each codec reads fields back in exactly the order it writes them, so both sides
 * must use the same order. Strings are capped at 256 characters on write and on read.
 */
package dev.brarira.lights;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class LightPackets {
	/** Payload carrying a single block id. */
	public record Request(String block) implements CustomPacketPayload {
		public static final Type<Request> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nukys_lights", "request"));
		public static final StreamCodec<FriendlyByteBuf, Request> CODEC = StreamCodec.of(
			(b, p) -> b.writeUtf(p.block, 256),
			b -> new Request(b.readUtf(256))
		);
		@Override public Type<Request> type() { return TYPE; }
	}

	/** Settings payload: admin flag, feature toggles and the selected block. */
	public record Settings(boolean admin, boolean enabled, boolean accelerate, boolean spawn, String block, boolean uv) implements CustomPacketPayload {
		public static final Type<Settings> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nukys_lights", "settings"));
		/**
		 * Wire order is four booleans, the block string, then uv last; it does not follow the
		 * component order.
		 */
		public static final StreamCodec<FriendlyByteBuf, Settings> CODEC = StreamCodec.of(
			(b, p) -> { b.writeBoolean(p.admin); b.writeBoolean(p.enabled); b.writeBoolean(p.accelerate); b.writeBoolean(p.spawn); b.writeUtf(p.block, 256); b.writeBoolean(p.uv); },
			b -> new Settings(b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readUtf(256), b.readBoolean())
		);
		@Override public Type<Settings> type() { return TYPE; }
	}
}
