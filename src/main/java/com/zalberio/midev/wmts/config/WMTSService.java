package com.zalberio.midev.wmts.config;

/**
 * The WMTS service as its clients reach it.
 */
public final class WMTSService {

    private final String m_serviceURL;

    /**
     * Kept exactly as given; nothing here checks or normalises the URL.
     */
    public WMTSService(String serviceURL) {
        m_serviceURL = serviceURL;
    }

    public String getServiceURL() {
        return m_serviceURL;
    }
}
