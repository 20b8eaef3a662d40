/*
 * Mutable holder for the service, the OGC metadata and the cache settings, filled through setters
 * and read through the interface getters. Nothing is checked, so each getter returns the reference
 * last set, or null if its setter never ran.
 */
package com.zalberio.midev.wmts.config;

import com.zalberio.midev.ogc.ows.v1_1_0.OGCType;

import java.util.Map;

/**
 * Plain configuration that the caller fills.
 */
public final class WMTSConfiguration implements IWMTSConfiguration {

    private WMTSService m_service;
    private OGCType m_ogcType;
    private Map<String, String> m_cacheSettings;

    @Override
    public WMTSService getService() {
        return m_service;
    }

    public void setService(WMTSService service) {
        m_service = service;
    }

    @Override
    public OGCType getOgcType() {
        return m_ogcType;
    }

    public void setOgcType(OGCType ogcType) {
        m_ogcType = ogcType;
    }

    @Override
    public Map<String, String> getCacheSettings() {
        return m_cacheSettings;
    }

    public void setCacheSettings(Map<String, String> cacheSettings) {
        m_cacheSettings = cacheSettings;
    }
}
