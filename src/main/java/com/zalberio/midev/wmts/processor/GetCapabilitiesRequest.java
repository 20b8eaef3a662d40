/*
 * Holds the inputs of a capabilities request: the version, wrapped in a WMTSRequestSupport, and an
 * optional accept-versions string. It reports its type as GET_CAPABILITIES. The shorter
 * constructors pass null for each argument they omit. Two requests are equal when both fields are
 * equal, and hashCode combines the same two fields so that equal requests hash alike.
 */
package com.zalberio.midev.wmts.processor;

/**
 * This class represents an OGC WMTS GetCapabilities request.
 */
public final class GetCapabilitiesRequest implements IWMTSRequest {

    private final WMTSRequestSupport m_support;
    private final String m_acceptVersions;

    public GetCapabilitiesRequest(){
        this(null, null);
    }

    public GetCapabilitiesRequest(String version){
        this(version, null);
    }

    /**
     * Neither argument is checked here, and acceptVersions is kept exactly as given, null
     * included.
     */
    public GetCapabilitiesRequest(String version, String acceptVersions){
        m_support = new WMTSRequestSupport(version);
        m_acceptVersions = acceptVersions;
    }

    @Override
    public WMTSRequestType getRequestType() {
        return WMTSRequestType.GET_CAPABILITIES;
    }

    @Override
    public String getVersion() {
        return m_support.getVersion();
    }

    public String getAcceptVersions(){
        return m_acceptVersions;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // This is the usual 31-multiplier hash. With a null acceptVersions the first step gives
        // 31*1+0 = 31, and the next step adds the support hash to 31*31 = 961.
        result = prime * result
                + ((m_acceptVersions == null) ? 0 : m_acceptVersions.hashCode());
        result = prime * result + ((m_support == null) ? 0 : m_support.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison, rather than instanceof, means only another
        // GetCapabilitiesRequest can be equal.
        if (getClass() != obj.getClass())
            return false;
        GetCapabilitiesRequest other = (GetCapabilitiesRequest) obj;
        if (m_acceptVersions == null) {
            if (other.m_acceptVersions != null)
                return false;
        } else if (!m_acceptVersions.equals(other.m_acceptVersions))
            return false;
        if (m_support == null) {
            if (other.m_support != null)
                return false;
        } else if (!m_support.equals(other.m_support))
            return false;
        return true;
    }
}
