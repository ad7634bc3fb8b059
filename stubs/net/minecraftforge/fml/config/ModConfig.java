// Stand-in for Forge's ModConfig: a config spec tied to its file under config/.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public void load(Path gameDir) { spec.load(gameDir.resolve("config").resolve(fileName)); }

    public enum Type { COMMON }
}
