package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when the requested tile row or column is outside the tile matrix.
 */
public final class TileOutOfRangeException extends WMTSRuntimeException {

    public TileOutOfRangeException(String message, String locator) {
        // A 400: the requested row or column lies outside the matrix.
        super(message, WMTSHttpCodeType.BAD_REQUEST);
    }
}
