/*
 * Static helpers for the WMTS code. They percent-encode path segments, test whether an SRS name or
 * a set of bounds matches the CRS84 or spherical Mercator constants, and give tile counts per zoom
 * level. The simple-profile checks combine the SRS test, the bounds test and the tile width in
 * order, stopping at the first false.
 */
package com.zalberio.midev.wmts.util;

import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.WMTSConstants;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class WMTSUtilities
{
    private WMTSUtilities()
    {

    }

    public static String encodePath(String s)
    {
        try
        {
            // URLEncoder uses form encoding, which turns spaces into '+' and a literal '+' into
            // %2B, so every '+' left afterwards was a space and can become %20. Example: "a b+c"
            // becomes "a+b%2Bc", then "a%20b%2Bc".
            s = URLEncoder.encode(s, StandardCharsets.UTF_8.name());
            return s.replaceAll("\\+", "%20");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new WMTSRuntimeException(ex, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
        }
    }

    public static boolean isCRS84Code(String mapSrsName)
    {
        // Compares by coordinate system equivalence rather than by string, so any name the default
        // factory resolves to WGS84 longitude/latitude counts.
        return CoordSysConstants.longLatWGS84.equivalent(CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(mapSrsName));
    }
    
    public static boolean isCRS84Bounds(DoubleRect mapBounds)
    {
        return WMTSConstants.EPSG_4326_BOUNDS.equals(mapBounds);
    }

    public static boolean isSphericalMercatorCode(String mapSrsName)
    {
        return CoordSysConstants.projected3857.equivalent(CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(mapSrsName));
    }

    public static boolean isSphericalMercatorBound(DoubleRect mapBounds)
    {
        return WMTSConstants.EPSG_3857_BOUNDS.equals(mapBounds);
    }

    public static int getTilesDown(int level)
    {
        // Each side has 2^level tiles: level 0 gives 1 and level 3 gives 8. A negative level
        // truncates to 0, and level 31 or above saturates at Integer.MAX_VALUE through the
        // double-to-int cast.
        return (int) Math.pow(2.0, level);
    }

    public static int getTilesAcross(int level)
    {
        // Across reuses the down count, so every level is treated as a square grid.
        return getTilesDown(level);
    }

    public static boolean isSimpleProfileTile(ITileDefinition namedTile)
    {
        return isSimpleProfileSphericalMercatorTile(namedTile) || isSimpleProfileCRS84Tile(namedTile);
    }

    public static boolean isSimpleProfileSphericalMercatorTile(ITileDefinition namedTile)
    {
        return isSphericalMercatorCode(namedTile.getMapSrsName())
                && isSphericalMercatorBound(namedTile.getMapBounds())
                && isSimpleProfileTileDimension(namedTile.getTileWidth());
    }

    public static boolean isSimpleProfileCRS84Tile(ITileDefinition namedTile)
    {
        return isCRS84Code(namedTile.getMapSrsName())
                && isCRS84Bounds(namedTile.getMapBounds())
                && isSimpleProfileTileDimension(namedTile.getTileWidth());
    }

    public static boolean isSimpleProfileTileDimension(int tileWidth)
    {
        // Only the width is compared, and it must be exactly 256 pixels.
        return tileWidth == 256;
    }

}
