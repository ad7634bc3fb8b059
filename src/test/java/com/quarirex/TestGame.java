package com.quarirex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.quarirex.capability.CrawlCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod once per test run as the loader does, and builds small worlds on the stand-in game.
 */
final class TestGame {

    static final Path DIR = Path.of("target", "test-game");
    static final Path CONFIG = DIR.resolve("config").resolve("quarirex-common.toml");

    static {
        CONFIG.toFile().delete();
        ModLoader.load(DIR, Dist.CLIENT);
    }

    private TestGame() {}

    /** A server level with a stone floor at y = 0 under x = -2..14 and these stone blocks, and a new client level. */
    static ServerLevel world(BlockPos... stone) {
        ServerLevel level = new ServerLevel();
        for (int x = -2; x <= 14; x++) level.setBlock(new BlockPos(x, 0, 0), BlockState.STONE);
        for (BlockPos pos : stone) level.setBlock(pos, BlockState.STONE);
        Minecraft.getInstance().level = new Level(true);
        return level;
    }

    /** Adds an entity on the floor at block x. */
    static <T extends Entity> T spawn(ServerLevel level, T entity, int x) {
        entity.setPos(x + 0.5, 1, 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    static Mob zombie(ServerLevel level, int x) { return spawn(level, new Mob(EntityType.ZOMBIE, level), x); }

    /** A zombie at block x chasing a player at x = 12. */
    static Mob chaser(ServerLevel level, int x) {
        Mob zombie = zombie(level, x);
        zombie.setTarget(spawn(level, new ServerPlayer(level), 12));
        return zombie;
    }

    static Entity clientCopy(Entity entity) { return Minecraft.getInstance().level.getEntity(entity.getId()); }

    static boolean crawling(Entity entity) {
        return CrawlCapability.get(entity).map(CrawlCapability::isCrawling).orElse(false);
    }

    static void setCrawling(Entity entity) { CrawlCapability.get(entity).ifPresent(cap -> cap.setCrawling(true)); }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** Writes these settings to the config file, the rest taking defaults, and reloads it. */
    static void config(String settings) throws IOException {
        Files.writeString(CONFIG, "[general]\n" + settings + "\n");
        ModLoader.loadConfigs(DIR);
    }
}
