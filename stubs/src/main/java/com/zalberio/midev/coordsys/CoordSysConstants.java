package com.zalberio.midev.coordsys;

import com.zalberio.midev.coordsys.factory.CoordSysFactory;

/**
 * Stand-in for the platform's well-known coordinate systems.
 */
public final class CoordSysConstants {

    public static final CoordSys projected3857 = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("epsg:3857");
    public static final CoordSys longLatWGS84 = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("epsg:4326");

    private CoordSysConstants() {
    }
}
