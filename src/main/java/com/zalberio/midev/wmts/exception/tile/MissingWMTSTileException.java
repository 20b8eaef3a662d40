package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when the tile definition of a WMTS layer is not referenced or cannot be loaded.
 */
public final class MissingWMTSTileException extends WMTSRuntimeException {

    public MissingWMTSTileException(String wmtsLayerPath) {
        // For a layer that references no tile at all.
        super("Tile reference is missing in WMTS layer: " + wmtsLayerPath, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }

    /**
     * For a reference that exists but fails to load; cause must not be null, since its message is
     * copied into this one.
     */
    public MissingWMTSTileException(Exception cause, String tilePath, String wmtsLayerPath) {
        super("Tile " + tilePath + " of WMTS layer " + wmtsLayerPath + " cannot be loaded: " + cause.getMessage(),
                cause, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
