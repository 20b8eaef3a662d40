package com.zalberio.midev.wmts.processor;

/**
 * Processes GetCapabilities requests and returns a WMTS ServiceMetadata document.
 */
public interface IGetCapabilitiesProcessor {

    /**
     * @return a XML document describing the tile sets provided by this WMTS server.
     */
    WMTSResponse process();
}
