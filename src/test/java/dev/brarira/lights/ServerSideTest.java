/*
 * Drives a GameFixture world, with an integrated server and a client, and checks the server's
 * behaviour. It answers and applies settings packets only for permitted players, grows and sprouts
 * mushrooms near ultraviolet sources, limits where mushrooms survive and where fungal entities
 * spawn, and handles the tuner. Every test reads and writes the static ServerConfig.INSTANCE, so
 * reset puts it back after each one. A test must set server and level, through world or
 * GameFixture.world, before it uses level or the helpers that read it.
 */
package dev.brarira.lights;

import static dev.brarira.lights.FungalEntities.trySpawn;
import static net.minecraft.world.entity.EntityTypes.MOOSHROOM;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import dev.brarira.lights.LightPackets.Settings;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server side: the settings channel and its admin rule, ultraviolet growth, sprouting, support and fungal spawns, the tuner. */
class ServerSideTest {
    /**
     * FAR sits 30 blocks out on x and z and BARE 24 blocks out on z, so the 17 by 17 mushroom
     * counts around SOURCE, BARE and FAR never overlap. FAR also lies outside the 24-block box
     * that mooshrooms searches.
     */
    static final BlockPos SOURCE = new BlockPos(0, 64, 0), FAR = new BlockPos(30, 64, 30), BARE = new BlockPos(0, 64, 24);
    IntegratedServer server;
    ServerLevel level;

    @AfterEach
    void reset() throws Exception {
        // INSTANCE is one static object shared by all tests. Each switch a test may change is put
        // back to the values a fresh load gives (see SettingsFilesTest), and the saved file is
        // deleted so the next load starts from nothing.
        ServerConfig c = ServerConfig.INSTANCE;
        c.ultraviolet = false;
        c.accelerate = c.spawn = c.spawnEntities = true;
        c.ultravioletBlocks.clear();
        Files.deleteIfExists(LoaderPlatform.configDir().resolve("nukys_lights-server.json"));
    }

    /** A stone floor under the loaded chunks, a sea lantern at SOURCE (on the ultraviolet list if listed), ultraviolet on. */
    private void world(boolean listed) {
        server = GameFixture.world(true);
        level = server.overworld;
        // An 80 by 80 stone floor at y 63, from -32 to 47 on x and z, gives every spot the tests
        // use at y 64 a solid block underneath, including those near FAR and BARE.
        for (int x = -32; x < 48; x++) for (int z = -32; z < 48; z++) set(new BlockPos(x, 63, z), Blocks.STONE);
        set(SOURCE, Blocks.SEA_LANTERN);
        ServerConfig.INSTANCE.ultraviolet = true;
        if (listed) ServerConfig.INSTANCE.ultravioletBlocks.add("minecraft:sea_lantern");
    }

    /**
     * Flag 3 makes the change notify neighbours and reach clients, as block changes in the game
     * do.
     */
    private void set(BlockPos pos, Block block) { level.setBlock(pos, block.defaultBlockState(), 3); }

    /**
     * Tests pass a player's peer connection, and the server's replies then appear in that same
     * peer's received list.
     */
    private static void send(Connection from, Object payload) { NukysLights.NETWORK.send(payload, new PacketDistributor.PacketTarget(from)); }

    /**
     * A fresh random UUID on each call, so the joined player is never the host and starts without
     * operator rights.
     */
    private ServerPlayer join() { return server.join(new GameProfile(UUID.randomUUID(), "Other")); }

    private static Object last(Connection c) { return c.received.getLast(); }

    /**
     * Counts brown and red mushrooms and crimson fungus in a 17 by 7 by 17 box: 8 blocks each way
     * on x and z and 3 up and down around the centre.
     */
    private long mushrooms(BlockPos around) {
        long n = 0;
        for (int x = -8; x <= 8; x++) for (int y = -3; y <= 3; y++) for (int z = -8; z <= 8; z++)
            if (List.of(Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM, Blocks.CRIMSON_FUNGUS).contains(level.getBlockState(around.offset(x, y, z)).getBlock())) n++;
        return n;
    }

    private List<Entity> mooshrooms() { return level.getEntities(null, new AABB(SOURCE).inflate(24), e -> e.getType() == MOOSHROOM); }

    @Test
    void requestIsAnsweredToThatPlayerAlone() {
        server = GameFixture.world(true);
        Connection other = join().connection.peer();
        ServerConfig.INSTANCE.ultravioletBlocks.add("minecraft:glowstone");
        // One tick delivers the host's first Settings. Its first field is true for the host, the
        // rules are at their defaults, and it carries an empty block name and false. The joined
        // player gets nothing until it asks.
        GameFixture.tick(1);
        assertEquals(List.of(new Settings(true, false, true, true, "", false)), server.player.connection.peer().received);
        assertEquals(List.of(), other.received);
        // The reply names the requested block and reports true because glowstone was put on the
        // list before the tick.
        send(other, new LightPackets.Request("minecraft:glowstone"));
        assertEquals(List.of(new Settings(false, false, true, true, "minecraft:glowstone", true)), other.received);
    }

    @Test
    void adminChangeIsAppliedSavedAndSentToEveryPlayer() throws Exception {
        world(false);
        Connection other = join().connection.peer();
        serverTicks(20);
        // Ultraviolet is on but the sea lantern is not on the list, so the spot beside it is not
        // exposed.
        assertFalse(MushroomLights.exposed(level, SOURCE.offset(1, 0, 0)));
        // Sent from the host's client with a first field of false. The replies still set that
        // field per receiver: true for the host, false for the other player.
        ClientControls.send(new Settings(false, true, false, true, "minecraft:sea_lantern", true));
        ServerConfig c = ServerConfig.INSTANCE;
        assertTrue(c.ultraviolet && !c.accelerate && c.spawn);
        assertEquals(Set.of("minecraft:sea_lantern"), c.ultravioletBlocks);
        assertEquals(new Settings(true, true, false, true, "minecraft:sea_lantern", true), last(server.player.connection.peer()));
        assertEquals(new Settings(false, true, false, true, "minecraft:sea_lantern", true), last(other));
        // Reloading through the private load reads the file back, which proves the change was
        // saved.
        Method load = ServerConfig.class.getDeclaredMethod("load");
        load.setAccessible(true);
        ServerConfig back = (ServerConfig) load.invoke(null);
        assertTrue(back.ultraviolet && !back.accelerate && back.ultravioletBlocks.equals(c.ultravioletBlocks));
        // After more ticks the now listed lantern exposes the spot beside it.
        serverTicks(20);
        assertTrue(MushroomLights.exposed(level, SOURCE.offset(1, 0, 0)));
    }

    @Test
    void onlyTheOwnerOrAnOperatorChangesSettingsAndTheListOnlyForRegisteredBlocks() {
        server = GameFixture.world(true);
        var player = join();
        Connection other = player.connection.peer();
        // An unprivileged player's change is ignored, but it still gets one reply with the current
        // settings, an empty name and false.
        send(other, new Settings(true, true, false, false, "minecraft:glowstone", true));
        assertFalse(ServerConfig.INSTANCE.ultraviolet);
        assertEquals(List.of(new Settings(false, false, true, true, "", false)), other.received);
        // Making the player an operator lets its next changes apply.
        server.getPlayerList().op(new NameAndId(player.getGameProfile()));
        // An id of a block that is not registered, and then a string that is not an id, both leave
        // the list empty while ultraviolet still turns on.
        send(other, new Settings(false, true, true, true, "minecraft:no_such_block", true));
        send(other, new Settings(false, true, true, true, "Not An Id", true));
        // The reply echoes the last name with false, and its first field is now true for the
        // operator.
        assertEquals(new Settings(true, true, true, true, "Not An Id", false), last(other));
        assertTrue(ServerConfig.INSTANCE.ultraviolet);
        assertEquals(Set.of(), ServerConfig.INSTANCE.ultravioletBlocks);
    }

    @Test
    void ultravioletGrowsAndSproutsMushroomsOnlyNearItsSources() {
        world(true);
        for (int x = -2; x <= 2; x += 2) set(BARE.offset(x, 0, 0), Blocks.SEA_LANTERN);
        // Plants four brown mushrooms at the corners 3 blocks out from SOURCE: i from 0 to 3 gives
        // x offsets -3, 3, -3, 3 and z offsets -3, -3, 3, 3.
        for (int i = 0; i < 4; i++) set(SOURCE.offset(i % 2 * 6 - 3, 0, i / 2 * 6 - 3), Blocks.BROWN_MUSHROOM);
        set(FAR, Blocks.BROWN_MUSHROOM);
        // With spawn off, the planted mushrooms must multiply near SOURCE, the lone one at FAR
        // (far from any source) must stay alone, and BARE (with sources but nothing planted) must
        // stay empty.
        ServerConfig.INSTANCE.spawn = false;
        serverTicks(2000);
        assertTrue(mushrooms(SOURCE) > 4);
        assertEquals(1, mushrooms(FAR));
        assertEquals(0, mushrooms(BARE));
        // Turning spawn on and accelerate off shows that the new mushrooms at BARE come from
        // spawn, not from accelerate.
        ServerConfig.INSTANCE.spawn = true;
        ServerConfig.INSTANCE.accelerate = false;
        serverTicks(2000);
        assertTrue(mushrooms(BARE) > 0);
    }

    private void serverTicks(int n) { for (int i = 0; i < n; i++) server.tickServer(); }

    @Test
    void mushroomsSurviveLitSpotsOnlyOnASturdyBlockInViewOfASource() {
        world(true);
        serverTicks(20);
        BlockState mushroom = Blocks.RED_MUSHROOM.defaultBlockState();
        set(SOURCE.offset(-1, 0, 0), Blocks.STONE);
        // The stone just set west of the lantern stands between it and the spot two blocks west.
        // One block east, the spot sits on the floor beside the listed source, so a red mushroom
        // may stay there.
        assertTrue(mushroom.canSurvive(level, SOURCE.offset(1, 0, 0)));
        // The same spot fails in the client's level, so the rule does not hold there.
        assertFalse(mushroom.canSurvive(GameFixture.minecraft.level, SOURCE.offset(1, 0, 0)));
        assertFalse(mushroom.canSurvive(level, SOURCE.offset(-2, 0, 0)));
        // One up and one south, the block below is air, not a sturdy block.
        assertFalse(mushroom.canSurvive(level, SOURCE.offset(0, 1, 1)));
        ServerConfig.INSTANCE.ultraviolet = false;
        assertFalse(mushroom.canSurvive(level, SOURCE.offset(1, 0, 0)));
    }

    @Test
    void fungalEntitiesSpawnNearASourceOneAtATimeAndAtMostFour() {
        world(true);
        serverTicks(20);
        BlockPos spot = SOURCE.offset(2, 0, 0);
        // FAR has no source near it.
        assertFalse(trySpawn(level, MOOSHROOM, FAR));
        // Pigs are refused here, while mooshrooms near the source succeed further down.
        assertFalse(trySpawn(level, EntityTypes.PIG, spot));
        set(spot.above(), Blocks.STONE);
        // With a block just above the spot there is no headroom.
        assertFalse(trySpawn(level, MOOSHROOM, spot));
        set(spot.above(), Blocks.AIR);
        // A pig standing on the spot blocks it as well.
        var pig = EntityTypes.PIG.create(level, EntitySpawnReason.EVENT);
        pig.setPos(2.5, 64, 0.5);
        level.addFreshEntity(pig);
        assertFalse(trySpawn(level, MOOSHROOM, spot));
        pig.discard();
        // Mooshrooms at (-2,-2), (2,-2), (-2,2) and (2,2) around SOURCE all succeed, and a fifth
        // at spot is then refused.
        for (int i = 0; i < 4; i++) assertTrue(trySpawn(level, MOOSHROOM, SOURCE.offset(i % 2 * 4 - 2, 0, i / 2 * 4 - 2)));
        assertFalse(trySpawn(level, MOOSHROOM, spot));
        // Clearing the mooshrooms keeps the cap of four from hiding the cooldown tested below.
        mooshrooms().forEach(Entity::discard);
        // From the same random state, a spawn comes at the same call unless the source's cooldown holds it back.
        int calls = spawnCalls(0, 100_000);
        assertTrue(calls > 0);
        mooshrooms().forEach(Entity::discard);
        // After the spawn at clock 0, clock 1199 gets none within the same number of calls, while
        // clock 1200 spawns on exactly that call. The hold therefore lasts 1200 clock units from
        // the last spawn.
        assertEquals(-1, spawnCalls(1_199, calls));
        assertEquals(calls, spawnCalls(1_200, calls));
    }

    /**
     * Reseeds the level's random with 1 so each run draws the same numbers, then calls
     * FungalEntities.tick for SOURCE at the given clock until a mooshroom exists. Returns that
     * call's 1-based count, or -1 after limit calls.
     */
    private int spawnCalls(int clock, int limit) {
        level.getRandom().setSeed(1);
        for (int i = 1; i <= limit; i++) {
            FungalEntities.tick(level, List.of(SOURCE), clock);
            if (!mooshrooms().isEmpty()) return i;
        }
        return -1;
    }

    @Test
    void tunerUseSucceedsEndsTheEventAndOpensThePickerOnTheClient() {
        world(false);
        var hit = new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, SOURCE);
        server.player.setItemInHand(true, new ItemStack(NukysLights.TUNER));
        var use = new RightClickBlock(server.player, hit);
        // post returns true when the event was ended, and SUCCESS as the cancellation result marks
        // the use as handled.
        assertTrue(RightClickBlock.BUS.post(use));
        assertEquals(InteractionResult.SUCCESS, use.getCancellationResult());
        // Use on the server side opens no screen; the client player's use opens the colour picker.
        assertNull(GameFixture.minecraft.gui.screen());
        GameFixture.minecraft.player.setItemInHand(true, new ItemStack(NukysLights.TUNER));
        assertTrue(RightClickBlock.BUS.post(new RightClickBlock(GameFixture.minecraft.player, hit)));
        assertInstanceOf(ColorScreen.class, GameFixture.minecraft.gui.screen());
        // With an empty hand the event is not ended.
        server.player.setItemInHand(true, ItemStack.EMPTY);
        assertFalse(RightClickBlock.BUS.post(new RightClickBlock(server.player, hit)));
    }
}
