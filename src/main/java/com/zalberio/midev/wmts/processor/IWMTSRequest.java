package com.zalberio.midev.wmts.processor;

import java.io.Serializable;

/**
 *  IWMTSRequest interface for defining basic method of a WMTS request.
 */
public interface IWMTSRequest extends Serializable {

    /**
     * returns WMTS request type
     * @return WMTS request type
     */
    WMTSRequestType getRequestType();

    /**
     * return WMTS version for this request
     * @return wmts version
     */
    String getVersion();
}
