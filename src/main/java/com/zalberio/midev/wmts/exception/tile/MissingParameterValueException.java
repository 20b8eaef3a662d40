/*
 * Reports an absent request parameter with HTTP 400.
 */
package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when a request lacks a required parameter.
 */
public final class MissingParameterValueException extends WMTSRuntimeException {

    /**
     * Only the parameter name reaches the message; the locator is accepted but not stored.
     */
    public MissingParameterValueException(String parameter, String locator) {
        super("Missing parameter value: " + parameter, WMTSHttpCodeType.BAD_REQUEST);
    }
}
