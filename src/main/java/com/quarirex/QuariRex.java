package com.quarirex;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.network.NetworkHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * QuariRex
 *
 * Bootstraps the mod: registers config, capabilities, and event handlers.
 */
@Mod(QuariRex.MOD_ID)
public class QuariRex {

    public static final String MOD_ID = "quarirex";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public QuariRex() {
        // Mod-bus listeners such as commonSetup have to be added here, before the lifecycle events
        // fire.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Mod lifecycle events
        modBus.addListener(this::commonSetup);

        // Register config
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, CrawlConfig.SPEC, "quarirex-common.toml");

        // Register capability
        CrawlCapability.register();

        // Forge game event bus — entity join = inject goal, by CrawlEventHandler alone; the loader
        // registers the same class again, which the bus counts once.
        MinecraftForge.EVENT_BUS.register(CrawlEventHandler.class);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs once during common setup, after construction.
        NetworkHandler.register();
        LOGGER.info("[QuariRex] Network registered.");
    }
}
