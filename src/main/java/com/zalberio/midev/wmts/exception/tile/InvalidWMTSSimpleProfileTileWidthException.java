/*
 * Server fault, HTTP 500, for a simple profile tile whose width is not 256 pixels; the message
 * names the tile path and the width found.
 */
package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when a simple profile tile is not 256 pixels wide.
 */
public final class InvalidWMTSSimpleProfileTileWidthException extends WMTSRuntimeException {

    /**
     * The expected width 256 is fixed in the message text rather than passed in.
     */
    public InvalidWMTSSimpleProfileTileWidthException(String tilePath, int tileWidth) {
        super("Invalid simple profile tile width in tile " + tilePath + ": " + tileWidth + ", expected: 256",
                WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
