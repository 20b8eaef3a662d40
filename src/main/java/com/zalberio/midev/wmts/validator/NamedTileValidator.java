/*
 * Static checks on tile definitions, in two groups. The public layer checks used by TileProcessor
 * reject a request whose explicit simple-profile type does not match the layer, reporting it as an
 * invalid Layer parameter. The NamedTile checks validate the definition itself: validateTile
 * requires a usable level range and a non-empty format list. validateSimpleProfileTile requires a
 * Spherical Mercator or CRS84 code, bounds matching that code, and an allowed tile width, checked
 * in that order so the first failure is the one reported.
 */
package com.zalberio.midev.wmts.validator;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.tile.resource.NamedTile;
import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.exception.tile.EmptyWMTSMimeListException;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.exception.tile.InvalidWMTSSimpleProfileTileBoundsException;
import com.zalberio.midev.wmts.exception.tile.InvalidWMTSSimpleProfileTileWidthException;
import com.zalberio.midev.wmts.exception.tile.InvalidWMTSTileLevelException;
import com.zalberio.midev.wmts.exception.tile.UnsupportedWMTSSimpleProfileTileProjectionException;
import com.zalberio.midev.wmts.util.WMTSUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Class validates {@link com.zalberio.midev.tile.resource.NamedTile}.
 *
 */
public final class NamedTileValidator
{
    /**
     * Lowest allowed minimum level, since definitions count levels from one.
     */
    private static final int MIN_LEVEL = 1;
    /**
     * These expected extents appear only in the bounds error message and are not used for the
     * comparison itself.
     */
    private static final String EPSG_3857_COORDINATES = "-20037508.34,-20037508.34,20037508.34,20037508.34";
    private static final String EPSG_4326_COORDINATES = "-180, -90, 180, 90";

    private NamedTileValidator()
    {
    }

    /**
     * Validations for Simple Profile Spherical Mercator Tile.
     *
     * @param resource - {@link ITileDefinition}
     * @param layer    layer name
     */
    public static void validateSimpleProfileSphericalMercatorTile(final ITileDefinition resource,
            final String layer)
    {
        if (!WMTSUtilities.isSimpleProfileSphericalMercatorTile(resource))
        {
            throw new InvalidParameterValueException("Layer", layer, "Layer");
        }
    }

    /**
     * Validations for Simple Profile CRS84 Tile.
     *
     * @param resource - {@link ITileDefinition}
     * @param layer    layer name
     */
    public static void validateSimpleProfileCRS84Tile(final ITileDefinition resource, final String layer)
    {
        if (!WMTSUtilities.isSimpleProfileCRS84Tile(resource))
        {
            throw new InvalidParameterValueException("Layer", layer, "Layer");
        }
    }

    /**
     * Validates Simple Profile Tile.
     *
     * @param resource - {@link NamedTile}
     */
    static void validateSimpleProfileTile(final NamedTile resource)
    {
        validateSimpleProfileCRS(resource);
        validateSimpleProfileBounds(resource);
        validateSimpleProfileTileDimension(resource);
    }

    /**
     * Validates Tile.
     *
     * @param resource - {@link NamedTile}
     */
    public static void validateTile(final NamedTile resource)
    {
        validateTileMinAndMaxLevel(resource);
        validateSupportedMimeList(resource);

    }

    private static void validateSimpleProfileCRS(final NamedTile resource)
    {
        String crs = resource.getMapSrsName();
        // Either code passes here; which one it is matters only for the later bounds check.
        if (!WMTSUtilities.isSphericalMercatorCode(crs) && !WMTSUtilities.isCRS84Code(crs))
        {
            throw new UnsupportedWMTSSimpleProfileTileProjectionException(resource.getPath(), crs,
                    getSRSList());
        }
    }

    private static List<String> getSRSList()
    {
        // A new list is built on every call and passed to the projection exception.
        List<String> codes = new ArrayList<>();
        codes.add("epsg:3857");
        codes.add("epsg:4326");
        return codes;
    }

    private static void validateSimpleProfileBounds(final NamedTile resource)
    {
        String mapSrsName = resource.getMapSrsName();
        DoubleRect bounds = resource.getMapBounds();

        // The code and the bounds must belong to the same system, so EPSG:4326 bounds under a
        // Spherical Mercator code fail.
        if (WMTSUtilities.isSphericalMercatorCode(mapSrsName) &&
                WMTSUtilities.isSphericalMercatorBound(bounds))
        {
            return;
        }

        if (WMTSUtilities.isCRS84Code(mapSrsName) &&
                WMTSUtilities.isCRS84Bounds(bounds))
        {
            return;
        }

        // The expected-extent text follows the code. A Spherical Mercator code reports the 3857
        // extent, and any other code, including a CRS84 code with wrong bounds, reports the 4326
        // extent.
        throw new InvalidWMTSSimpleProfileTileBoundsException(resource.getPath(), bounds,
                WMTSUtilities.isSphericalMercatorCode(mapSrsName) ? EPSG_3857_COORDINATES :
                        EPSG_4326_COORDINATES);
    }

    private static void validateSimpleProfileTileDimension(final NamedTile resource)
    {
        // Only the width is checked; the height is not read here.
        if (!WMTSUtilities.isSimpleProfileTileDimension(resource.getTileWidth()))
        {
            throw new InvalidWMTSSimpleProfileTileWidthException(resource.getPath(),
                    resource.getTileWidth());
        }
    }

    private static void validateTileMinAndMaxLevel(final NamedTile resource)
    {
        int minLevel = resource.getMapMinLevel();
        int maxLevel = resource.getMapMaxLevel();

        // Both limits are inclusive. Min 1 and max 1 passes, min 0 and max 5 fails on the minimum,
        // and min 4 and max 2 fails on the order.
        if (minLevel <= maxLevel && minLevel >= MIN_LEVEL)
        {
            return;
        }
        throw new InvalidWMTSTileLevelException(resource.getPath(), minLevel, maxLevel);
    }

    private static void validateSupportedMimeList(final NamedTile resource)
    {
        List<String> supportedMimeList = resource.getSupportedMIMEList();
        // Both a null list and an empty list are rejected.
        if (CollectionUtils.isEmpty(supportedMimeList))
        {
            throw new EmptyWMTSMimeListException(resource.getPath());
        }
    }
}
