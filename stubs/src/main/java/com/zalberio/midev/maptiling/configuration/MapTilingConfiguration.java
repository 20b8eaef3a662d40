package com.zalberio.midev.maptiling.configuration;

import com.zalberio.midev.service.maptiling.configuration.Configuration;

/**
 * Stand-in for the platform's renderer configuration; the stand-in renderer needs no setting.
 */
public final class MapTilingConfiguration {

    public MapTilingConfiguration(Configuration configuration) {
    }
}
