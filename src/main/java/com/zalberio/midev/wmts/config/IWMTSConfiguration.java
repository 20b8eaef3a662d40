package com.zalberio.midev.wmts.config;

import com.zalberio.midev.ogc.ows.v1_1_0.OGCType;

import java.util.Map;

/**
 * The configuration a caller hands to the WMTS processor.
 */
public interface IWMTSConfiguration {

    /**
     * @return the service, whose URL is the base of the published request URLs
     */
    WMTSService getService();

    /**
     * @return the OGC service metadata, or null for the default service identification
     */
    OGCType getOgcType();

    /**
     * @return the tile cache settings, or null when tiles are not cached
     */
    Map<String, String> getCacheSettings();
}
