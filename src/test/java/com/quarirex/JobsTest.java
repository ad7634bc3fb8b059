/*
 * Tests each behaviour of the crawling mod end to end on one shared load of the mod, done by
 * TestGame's static setup, which deletes the config first. Each test builds a new server level
 * with a stone floor and a new client level, spawns zombies and players, and ticks the server
 * level. It then checks the crawl capability, pose, hitbox, speed, goals, navigation, packets and
 * render tilt. Client-side state is read from the copy that ServerLevel.addFreshEntity puts in the
 * client level under the same id. Config edits persist across tests, so defaults() rewrites the
 * file after every test.
 */
package com.quarirex;

import static com.quarirex.TestGame.clientCopy;
import static com.quarirex.TestGame.crawling;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Set;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.goal.CrawlGoal;
import com.quarirex.goal.CrawlGroundNavigation;
import com.quarirex.network.NetworkHandler;
import com.quarirex.network.SyncCrawlPacket;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * One test a job of the mod, as the game joins it.
 */
class JobsTest {

    /**
     * Writing a config with only the general header puts each unnamed setting back to its default,
     * so a value set by one test cannot carry into the next.
     */
    @AfterEach
    void defaults() throws IOException { TestGame.config(""); }

    /**
     * Counts only instances of CrawlGoal among the mob's goals, so a goal added twice shows as 2,
     * not 1.
     */
    private static long crawlGoals(Mob mob) {
        return mob.goalSelector.getAvailableGoals().stream().filter(CrawlGoal.class::isInstance).count();
    }

    @Test
    void loadingWritesTheConfigAndSetupRegistersTheChannel() {
        try (CommentedFileConfig file = CommentedFileConfig.of(TestGame.CONFIG)) {
            file.load();
            // Loading the mod wrote this file again after TestGame deleted it; the set comparison
            // fails on any missing or extra key under general.
            assertEquals(Set.of("enableCrawling", "crawlSpeedMultiplier", "crawlMobList", "tunnelSearchDistance",
                    "tunnelMaxLength", "debugMode"), file.<Config>get("general").valueMap().keySet());
        }
        // Non-null only once the mod's setup has registered the network channel during loading.
        assertNotNull(NetworkHandler.CHANNEL);
    }

    @Test
    void editedValuesAreReadAndInvalidOnesDoNotTake() throws IOException {
        TestGame.config("crawlSpeedMultiplier = 0.5");
        assertEquals(0.5, CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
        TestGame.config("crawlSpeedMultiplier = 5.0\ncrawlMobList = [\"minecraft:pig\", \"zombie\"]");
        // 5.0 is not accepted, so the multiplier falls back to 0.65, the value the crawl-speed
        // checks below expect by default.
        assertEquals(0.65, CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
        // The bare entry zombie is expected to be read with the minecraft namespace added.
        assertTrue(CrawlConfig.CRAWL_MOB_LIST.get().contains("minecraft:zombie"));
    }

    @Test
    void mobsCarryTheCapabilityAndItIsSavedWithThem() {
        ServerLevel level = TestGame.world();
        Mob zombie = TestGame.zombie(level, 0);
        // Only mobs get the capability: a ServerPlayer is a LivingEntity but not a Mob, so the
        // lookup is empty.
        assertNull(CrawlCapability.get(new ServerPlayer(level)).orElse(null));
        TestGame.setCrawling(zombie);
        Mob loaded = TestGame.zombie(level, 1);
        // save() writes the capability under ForgeCaps and load() hands it back to the fresh
        // zombie's provider, so the crawling flag survives the round trip.
        loaded.load(zombie.save());
        assertTrue(crawling(loaded));
        // An empty tag clears the flag, because Entity.load gives each provider an empty compound
        // when ForgeCaps is absent.
        loaded.load(new CompoundTag());
        assertFalse(crawling(loaded));
    }

    @Test
    void listedMobsGetOneGoalAndTheCrawlNavigationOnJoin() throws IOException {
        // Mixed case in the list must still match the zombie's id minecraft:zombie.
        TestGame.config("crawlMobList = [\"MINECRAFT:Zombie\"]");
        ServerLevel level = TestGame.world();
        Mob zombie = TestGame.zombie(level, 0);
        assertEquals(1, crawlGoals(zombie));
        assertInstanceOf(CrawlGroundNavigation.class, zombie.navigation);

        // Unlisted types get no goal: a pig, and a ghost type that was never registered, unlike
        // the types built by EntityType.register.
        assertEquals(0, crawlGoals(TestGame.spawn(level, new Mob(EntityType.PIG, level), 1)));
        assertEquals(0, crawlGoals(TestGame.spawn(level, new Mob(new EntityType("ghost", 1, 1, 0.2), level), 2)));
        // A zombie joining only the client level must get no goal.
        Mob clientZombie = new Mob(EntityType.ZOMBIE, Minecraft.getInstance().level);
        Minecraft.getInstance().level.addFreshEntity(clientZombie);
        assertEquals(0, crawlGoals(clientZombie));
        // After the reload turns crawling off, a listed zombie that joins later gets no goal.
        TestGame.config("enableCrawling = false");
        assertEquals(0, crawlGoals(TestGame.zombie(level, 3)));
    }

    @Test
    void underAnOverhangItCrawlsOnTheFifthTickAndStands15TicksAfterLeaving() {
        // Stone at y = 2 over x = 4..6 leaves a gap one block high at y = 1. The zombie starts
        // inside it at x = 5, chasing the player at x = 12.
        ServerLevel level = TestGame.world(new BlockPos(4, 2, 0), new BlockPos(5, 2, 0), new BlockPos(6, 2, 0));
        Mob zombie = TestGame.chaser(level, 5);
        // Four ticks must not be enough; the crawl starts on the fifth.
        TestGame.tick(level, 4);
        assertFalse(crawling(zombie));
        TestGame.tick(level, 1);
        assertTrue(crawling(zombie));
        assertTrue(crawling(clientCopy(zombie)));
        assertEquals(Pose.SWIMMING, zombie.getPose());
        // The crawl speed is the zombie's base 0.23 times the default multiplier 0.65, which gives
        // 0.1495.
        assertEquals(0.23 * 0.65, zombie.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        // The crawling hitbox is 0.6 by 0.6, with eyes at 0.4, down from the standing height of
        // 1.95.
        assertEquals(0.6f, zombie.getBbWidth());
        assertEquals(0.6f, zombie.getBbHeight());
        assertEquals(0.4f, zombie.getEyeHeight());

        TestGame.tick(level, 1);
        // x = 10.5 is past the overhang's end at x = 6. The zombie must stay crawling for 15 more
        // ticks and stand on the 16th.
        zombie.setPos(10.5, 1, 0.5);
        TestGame.tick(level, 15);
        assertTrue(crawling(zombie));
        TestGame.tick(level, 1);
        assertFalse(crawling(zombie));
        assertEquals(Pose.STANDING, zombie.getPose());
        assertEquals(0.23, zombie.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(1.95f, zombie.getBbHeight());
        // a crawling mob in another pose keeps that pose's size
        TestGame.setCrawling(zombie);
        zombie.refreshDimensions();
        assertEquals(1.95f, zombie.getBbHeight());
    }

    @Test
    void aMobLoadedCrawlingTellsTheClientWhenItJoinsAndStandsAtFullSpeed() {
        ServerLevel level = TestGame.world(new BlockPos(4, 2, 0), new BlockPos(5, 2, 0), new BlockPos(6, 2, 0));
        Mob saved = TestGame.chaser(level, 5);
        // After five ticks the saved zombie carries the crawl flag. Its save also holds the
        // reduced base speed 0.1495, since LivingEntity.save writes the base value.
        TestGame.tick(level, 5);
        Mob loaded = new Mob(EntityType.ZOMBIE, level);
        loaded.load(saved.save());
        // The loaded zombie joins at x = 8, outside the overhang. Joining must send the flag to
        // its client copy and shrink its hitbox without any tick.
        TestGame.spawn(level, loaded, 8).setTarget(saved.getTarget());
        assertTrue(crawling(clientCopy(loaded)));
        assertEquals(0.6f, loaded.getBbHeight());
        // Twenty ticks is more than the 15-tick delay, so it stands. Its speed must return to 0.23
        // even though it was loaded at 0.1495.
        TestGame.tick(level, 20);
        assertFalse(crawling(loaded));
        assertEquals(0.23, loaded.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
    }

    @Test
    void theClientCopyFollowsPacketsSentToNearbyPlayers() {
        ServerLevel level = TestGame.world();
        Mob zombie = TestGame.chaser(level, 0);
        Mob copy = (Mob) clientCopy(zombie);
        for (int i = 0; i < 2; i++) {
            // The player from chaser is 12 blocks away, inside the 128 range. Repeating the true
            // packet must leave no extra slowdown, or the 0.23 check after the false packet fails.
            NetworkHandler.sendToNearby(level, zombie.position(), 128, new SyncCrawlPacket(zombie.getId(), true));
        }
        assertTrue(crawling(copy));
        assertEquals(Pose.SWIMMING, copy.getPose());
        // Id -1 matches no entity, so this packet must change nothing and the copy stays crawling.
        NetworkHandler.sendToNearby(level, zombie.position(), 128, new SyncCrawlPacket(-1, false));
        assertTrue(crawling(copy));
        NetworkHandler.sendToNearby(level, zombie.position(), 128, new SyncCrawlPacket(zombie.getId(), false));
        assertFalse(crawling(copy));
        assertEquals(Pose.STANDING, copy.getPose());
        assertEquals(0.23, copy.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);

        ServerLevel far = TestGame.world();
        // The only player stands 140 blocks from the zombie, beyond the 128 range, so the packet
        // must not reach the client copy.
        TestGame.spawn(far, new ServerPlayer(far), 140);
        Mob distant = TestGame.zombie(far, 0);
        NetworkHandler.sendToNearby(far, distant.position(), 128, new SyncCrawlPacket(distant.getId(), true));
        assertFalse(crawling(clientCopy(distant)));
    }

    @Test
    void onlyACrawlingMobIsTiltedBetweenPreAndPost() {
        Mob copy = (Mob) clientCopy(TestGame.zombie(TestGame.world(), 0));
        PoseStack poseStack = new PoseStack();
        // Without the flag, Pre must leave the top matrix as the identity.
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(copy, poseStack));
        assertEquals(new Matrix4f(), poseStack.last());

        TestGame.setCrawling(copy);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(copy, poseStack));
        // For a crawling mob, Pre pushes one pose, taking the depth from the constructor's 1 to 2;
        // Post must pop it back to 1.
        assertEquals(2, poseStack.depth());
        Vector3f up = poseStack.last().transformDirection(new Vector3f(0, 1, 0));
        // The tilt turns the model's up vector by a right angle, PI / 2 within 1e-5.
        assertEquals(Math.PI / 2, up.angle(new Vector3f(0, 1, 0)), 1e-5);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(copy, poseStack));
        assertEquals(1, poseStack.depth());
    }

    @Test
    void theCrawlNavigationWalksOneBlockGaps() {
        ServerLevel level = TestGame.world(new BlockPos(3, 2, 0), new BlockPos(6, 1, 0));
        WalkNodeEvaluator crawl = TestGame.zombie(level, 0).navigation.getNodeEvaluator();
        WalkNodeEvaluator walk = new WalkNodeEvaluator();
        // At x = 3 the stone at y = 2 sits directly above the cell. WalkNodeEvaluator checks the
        // cell and the one above it, so it gives BLOCKED, while the crawl evaluator must call this
        // one-high gap over solid floor WALKABLE.
        assertEquals(BlockPathTypes.WALKABLE, crawl.getBlockPathType(level, 3, 1, 0));
        assertEquals(BlockPathTypes.BLOCKED, walk.getBlockPathType(level, 3, 1, 0));
        // Everywhere else the two must agree: open floor at x = 1, the stone at x = 6, and the top
        // of the overhang at y = 3.
        for (BlockPos cell : new BlockPos[] {new BlockPos(1, 1, 0), new BlockPos(6, 1, 0), new BlockPos(3, 3, 0)}) {
            assertEquals(walk.getBlockPathType(level, cell.x(), cell.y(), 0), crawl.getBlockPathType(level, cell.x(), cell.y(), 0));
        }
    }
}
