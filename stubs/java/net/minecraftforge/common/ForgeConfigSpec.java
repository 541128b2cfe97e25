// Stand-in for Forge's config spec: values come from the config loaded from its file, or defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

public class ForgeConfigSpec {
    private Config config;

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        // Comments only go into a config file that Forge writes, which the stand-in never does.
        public Builder comment(String... comment) {
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return new ConfigValue<>(spec, path, defaultValue);
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public record ConfigValue<T>(ForgeConfigSpec spec, String path, T defaultValue) {
        public T get() {
            // Before loading this gives the default; Forge throws.
            return spec.config == null ? defaultValue : spec.config.getOrElse(path, defaultValue);
        }
    }
}
