package com.zalberio.midev.coordsys.util;

import com.zalberio.midev.coordsys.CoordSys;

/**
 * Stand-in for the platform's coordinate system helpers.
 */
public final class CoordSysUtilities {

    private CoordSysUtilities() {
    }

    public static boolean isLongLat(CoordSys coordSys) {
        return coordSys.isLongLat();
    }
}
