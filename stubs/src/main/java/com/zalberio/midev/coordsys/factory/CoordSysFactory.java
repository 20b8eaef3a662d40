package com.zalberio.midev.coordsys.factory;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.util.Code;
import com.zalberio.midev.util.DoubleRect;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's coordinate system factory. It knows EPSG:4326 (long/lat) and
 * EPSG:3857 with its aliases 900913 and 3785; any other "authority:code" is a projected system
 * of unknown bounds.
 */
public final class CoordSysFactory {

    private static final CoordSysFactory DEFAULT = new CoordSysFactory();
    private static final double MERCATOR_EXTENT = 20037508.34;

    private CoordSysFactory() {
    }

    public static CoordSysFactory getDefaultCoordSysFactory() {
        return DEFAULT;
    }

    /**
     * @param name "authority:code", such as "epsg:3857", in any case
     */
    public CoordSys getCoordSys(String name) {
        String[] parts = name == null ? new String[0] : name.trim().toLowerCase(Locale.ROOT).split(":");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            throw new IllegalArgumentException("Unknown coordinate system: " + name);
        }
        Code code = new Code(parts[0], parts[1]);
        if ("epsg".equals(parts[0])) {
            switch (parts[1]) {
            case "4326":
                return new CoordSys(List.of(code), true, new DoubleRect(-180, -90, 180, 90));
            case "3857":
            case "900913":
            case "3785":
                return new CoordSys(List.of(new Code("epsg", "3857"), code), false,
                        new DoubleRect(-MERCATOR_EXTENT, -MERCATOR_EXTENT, MERCATOR_EXTENT, MERCATOR_EXTENT));
            default:
                break;
            }
        }
        return new CoordSys(List.of(code), false, null);
    }
}
