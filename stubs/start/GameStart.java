// The start: plays the game's part, loading the mod as Forge does and running a small world.
package start;

import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.goal.CrawlGoal;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

public class GameStart {

    private static final ServerLevel SERVER = new ServerLevel();
    private static final Level CLIENT = new Level(true);

    /**
     * Unlike the game, whose server and client run on separate threads, this runs everything on
     * one thread and advances time only through explicit SERVER.tick() calls.
     */
    public static void main(String[] args) {
        ModLoader.load(Path.of("run"), Dist.CLIENT);
        Minecraft.getInstance().level = CLIENT;
        // a stone floor, and over x = 3..7 a ceiling at y = 2: a one-block-high tunnel
        for (int x = -2; x <= 14; x++) SERVER.setBlock(new BlockPos(x, 0, 0), BlockState.STONE);
        for (int x = 3; x <= 7; x++) SERVER.setBlock(new BlockPos(x, 2, 0), BlockState.STONE);

        ServerPlayer player = new ServerPlayer(SERVER);
        spawn(player, 12);
        Mob pig = new Mob(EntityType.PIG, SERVER);
        spawn(pig, -1);
        Mob zombie = new Mob(EntityType.ZOMBIE, SERVER);
        zombie.setTarget(player);
        spawn(zombie, 0);
        for (Mob mob : List.of(zombie, pig)) {
            System.out.printf("%s joined: %d CrawlGoal, navigation %s%n", mob.getType().toShortString(),
                    mob.goalSelector.getAvailableGoals().stream().filter(CrawlGoal.class::isInstance).count(),
                    mob.navigation.getClass().getSimpleName());
        }

        int ticks = tickUntil(zombie, true);
        if (!crawling(zombie)) {
            System.out.printf("zombie did not crawl in %d ticks%n", ticks);
            return;
        }
        System.out.printf("tick %d: zombie crawls: %s%n", ticks, state(zombie));
        Mob copy = (Mob) CLIENT.getEntity(zombie.getId());
        System.out.printf("client's zombie: crawling %s, %s%n", crawling(copy), state(copy));

        PoseStack poseStack = new PoseStack();
        // The game's LivingEntityRenderer posts Pre and Post around drawing the mob; here both are
        // posted by hand, with no renderer between them.
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(copy, poseStack));
        Vector3f up = poseStack.last().transformDirection(new Vector3f(0, 1, 0));
        System.out.printf("render: tilted %.0f degrees between Pre and Post, ", Math.toDegrees(up.angle(new Vector3f(0, 1, 0))));
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(copy, poseStack));
        System.out.printf("pose stack depth %d after Post%n", poseStack.depth());

        CompoundTag saved = zombie.save();
        zombie.setPos(5.5, 1, 0.5);
        // This tick runs only the mobs' goal selectors, without the game's entity movement, so the
        // zombie is placed with setPos.
        SERVER.tick();
        zombie.setPos(10.5, 1, 0.5);
        ticks = tickUntil(zombie, false);
        System.out.printf("moved out of the tunnel: stood up after %d ticks: %s%n", ticks, state(zombie));

        Mob loaded = new Mob(EntityType.ZOMBIE, SERVER);
        loaded.load(saved);
        spawn(loaded, 0);
        System.out.printf("saved crawling zombie loaded and joined: client's copy crawling %s%n",
                crawling(CLIENT.getEntity(loaded.getId())));
    }

    /** Adds the entity at block x on the floor. */
    private static void spawn(Entity entity, int x) {
        entity.setPos(x + 0.5, 1, 0.5);
        SERVER.addFreshEntity(entity);
    }

    private static int tickUntil(Mob mob, boolean crawling) {
        int ticks = 0;
        while (ticks < 40 && crawling(mob) != crawling) {
            SERVER.tick();
            ticks++;
        }
        return ticks;
    }

    private static boolean crawling(Entity entity) {
        return CrawlCapability.get(entity).map(CrawlCapability::isCrawling).orElse(false);
    }

    private static String state(Mob mob) {
        return String.format("pose %s, base speed %.4f, hitbox height %.2f, eye height %.2f", mob.getPose(),
                mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), mob.getBbHeight(), mob.getEyeHeight());
    }
}
