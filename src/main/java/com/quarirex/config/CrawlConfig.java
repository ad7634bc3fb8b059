/*
 * Builds the common config spec once in a static initializer. Every value is defined inside the
 * "general" section, and then the section is closed and SPEC is built. Other code reads the static
 * fields through get() at use time. Numeric values carry bounds, and list entries must pass a
 * validator.
 */
package com.quarirex.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * CrawlConfig — handles all configuration for QuariRex.
 * Config file is generated in the config folder on first run.
 */
public class CrawlConfig {

    /**
     * Assigned last, only after every value is defined and the section is popped.
     */
    public static final ForgeConfigSpec SPEC;

    // --- General Settings ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_CRAWLING;
    public static final ForgeConfigSpec.DoubleValue CRAWL_SPEED_MULTIPLIER;

    // --- Mob Lists ---
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CRAWL_MOB_LIST;

    // --- Tunnel Detection ---
    public static final ForgeConfigSpec.IntValue TUNNEL_SEARCH_DISTANCE;
    public static final ForgeConfigSpec.IntValue TUNNEL_MAX_LENGTH;

    // --- Debug ---
    public static final ForgeConfigSpec.BooleanValue DEBUG_MODE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // All following keys live under "general", for example general.enableCrawling, until the
        // pop below.
        builder.comment("QuariRex Configuration").push("general");

        ENABLE_CRAWLING = builder
                .comment("Master switch: enable crawling AI for all mobs")
                .define("enableCrawling", true);

        // The range keeps crawling no faster than walking. A base speed of 0.23 at the default
        // 0.65 becomes 0.1495.
        CRAWL_SPEED_MULTIPLIER = builder
                .comment("Speed multiplier while crawling (0.65 = 65% of normal speed)")
                .defineInRange("crawlSpeedMultiplier", 0.65, 0.1, 1.0);

        // Each entry must be a String containing ':', so "zombie" is rejected and
        // "minecraft:zombie" passes. The list may be empty, and then no mob qualifies.
        CRAWL_MOB_LIST = builder
                .comment(
                        "List of mob entity IDs that will have crawling AI.",
                        "Add any mob ID here to make it crawl (e.g. 'minecraft:skeleton', 'minecraft:creeper').",
                        "Default includes all vanilla zombies and illagers."
                )
                .defineListAllowEmpty(
                        List.of("crawlMobList"),
                        () -> Arrays.asList(
                                "minecraft:zombie",
                                "minecraft:husk",
                                "minecraft:drowned",
                                "minecraft:zombie_villager",
                                "minecraft:pillager",
                                "minecraft:vindicator",
                                "minecraft:evoker",
                                "minecraft:illusioner"
                        ),
                        obj -> obj instanceof String s && s.contains(":")
                );

        // The scan samples one position per block from 1 up to this value. The default of 8 gives
        // eight samples toward the target.
        TUNNEL_SEARCH_DISTANCE = builder
                .comment("How many blocks ahead to scan for low passages")
                .defineInRange("tunnelSearchDistance", 8, 2, 24);

        TUNNEL_MAX_LENGTH = builder
                .comment("Maximum tunnel/crawl path length (blocks)")
                .defineInRange("tunnelMaxLength", 16, 4, 64);

        DEBUG_MODE = builder
                .comment("Log crawl state changes to console")
                .define("debugMode", false);

        builder.pop();

        // Produces the spec that gets registered as the COMMON config.
        SPEC = builder.build();
    }
}
