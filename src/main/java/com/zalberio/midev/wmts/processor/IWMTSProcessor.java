package com.zalberio.midev.wmts.processor;

/**
 * A WMTS processor that brings WMTS resources in a server environment.
 */
public interface IWMTSProcessor {

    /**
     * Process WMTS request
     * @param request WMTS request
     * @return WMTS response
     */
    WMTSResponse process(IWMTSRequest request);
 
}
