package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when no WMTS layer has the requested identifier.
 */
public final class InvalidWMTSLayerException extends WMTSRuntimeException {

    public InvalidWMTSLayerException(String identifier) {
        // A 400: an unknown identifier is the client's error, unlike duplicate identifiers, which
        // answer 500.
        super("WMTS layer not found: " + identifier, WMTSHttpCodeType.BAD_REQUEST);
    }
}
