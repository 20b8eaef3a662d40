package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

import java.util.List;

/**
 * Thrown when a simple profile tile uses a CRS the simple profiles do not support.
 */
public final class UnsupportedWMTSSimpleProfileTileProjectionException extends WMTSRuntimeException {

    public UnsupportedWMTSSimpleProfileTileProjectionException(String tilePath, String crs, List<String> supportedCRS) {
        // A 500; the supported CRS are printed through the list's toString, as in "[a, b]".
        super("Unsupported simple profile projection in tile " + tilePath + ": " + crs + ", supported: " + supportedCRS,
                WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
