package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when a tile definition lists no MIME type.
 */
public final class EmptyWMTSMimeListException extends WMTSRuntimeException {

    public EmptyWMTSMimeListException(String tilePath) {
        // A 500, since the fault lies in the tile definition, not in the request.
        super("Supported MIME list is empty in tile: " + tilePath, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
