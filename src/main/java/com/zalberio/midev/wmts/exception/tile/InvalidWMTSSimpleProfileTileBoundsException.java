package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when a simple profile tile does not cover the world bounds of its CRS.
 */
public final class InvalidWMTSSimpleProfileTileBoundsException extends WMTSRuntimeException {

    public InvalidWMTSSimpleProfileTileBoundsException(String tilePath, DoubleRect bounds, String expectedBounds) {
        // A 500, since the tile definition is at fault; bounds are printed through DoubleRect's
        // toString and the expected bounds are passed in as text.
        super("Invalid simple profile bounds in tile " + tilePath + ": " + bounds + ", expected: " + expectedBounds,
                WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
