package com.galmefen.slovoed;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * The start command's device: -Dqualifiers (e.g. "large-land") is the configuration the
 * Application is created in, as on that device; without it the default device.
 */
public final class QualifiersConfig implements GlobalConfigProvider {
    @Override
    public Config get() {
        return new Config.Builder().setQualifiers(System.getProperty("qualifiers", "")).build();
    }
}
