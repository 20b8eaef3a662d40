package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when a request parameter has a value that is not allowed.
 */
public final class InvalidParameterValueException extends WMTSRuntimeException {

    public InvalidParameterValueException(String parameter, String value, String locator) {
        // Gives messages such as "Invalid value of parameter Style: fancy".
        this("Invalid value of parameter " + parameter + ": " + value, locator);
    }

    public InvalidParameterValueException(String message, String locator) {
        // Always a 400, whichever constructor is used.
        super(message, WMTSHttpCodeType.BAD_REQUEST);
    }
}
