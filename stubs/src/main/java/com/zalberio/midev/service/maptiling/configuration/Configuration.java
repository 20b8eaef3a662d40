package com.zalberio.midev.service.maptiling.configuration;

/**
 * Stand-in for the platform's map tiling service settings; the stand-in renderer needs none.
 */
public final class Configuration {
}
