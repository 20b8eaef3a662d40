package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when the levels of a tile definition are not a range starting at 1 or above.
 */
public final class InvalidWMTSTileLevelException extends WMTSRuntimeException {

    public InvalidWMTSTileLevelException(String tilePath, int minLevel, int maxLevel) {
        // Reports both ends of the range so the message shows which end is wrong; a 500.
        super("Invalid levels in tile " + tilePath + ": min " + minLevel + ", max " + maxLevel,
                WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
