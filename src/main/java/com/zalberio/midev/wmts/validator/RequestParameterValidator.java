package com.zalberio.midev.wmts.validator;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.TileMatrixSetIdentifierGenerator;
import com.zalberio.midev.wmts.exception.VersionNegotiationFailedException;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.exception.tile.MissingParameterValueException;
import com.zalberio.midev.wmts.exception.tile.TileOutOfRangeException;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.TilePosition;
import com.zalberio.midev.wmts.util.WMTSUtilities;

import java.util.List;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;

/**
 * Class used for validate different requests.
 *
 */
public final class RequestParameterValidator
{
    private RequestParameterValidator()
    {
    }

    /**
     * Validates level.
     *
     * @param minLevel min level
     * @param maxLevel max level
     * @param level    level
     */
    public static void validateLevel(final int minLevel, final int maxLevel, final int level)
    {
        if (minLevel > level || maxLevel < level)
        {
            throw new InvalidParameterValueException(
                    "TileMatrix must be greater than = " + minLevel + " and must be less than = " +
                            maxLevel, "TileMatrix");
        }
    }

    /**
     * Validates row and col of tile.
     *
     * @param row        row
     * @param col        col
     * @param tilesAcross tile across
     * @param tilesDown  tile down
     */
    public static void validateColRow(final int row, final int col, final int tilesAcross, final int tilesDown)
    {
        final int min = 0;
        // Both row and column are zero based; with 4 tiles down, valid rows are 0 to 3.
        if (row < min || row > tilesDown - 1)
        {
            throw new TileOutOfRangeException(
                    "TileRow :" + row + " is out of range, min: " + min + " max:" + (tilesDown - 1),
                    "TileRow");
        }
        if (col < min || col > tilesAcross - 1)
        {
            throw new TileOutOfRangeException(
                    "TileCol :" + col + " is out of range, min: " + min + " max:" +
                            (tilesAcross - 1), "TileCol");
        }
    }

    /**
     * Validates MIME type.
     *
     * @param resource    Tile resource in which mime is validated
     * @param tileRequest Tile request which has mime type need to validate
     */
    public static void validateMimeType(final ITileDefinition resource,
            final GetTileRequest tileRequest)
    {
        String mimeType = tileRequest.getImageFormat();
        List<String> mimeTypes = resource.getSupportedMIMEList();
        // "image/jpg" and "image/jpeg" are treated as aliases: either name is accepted if the
        // resource lists the other. The alias comparison ignores case, but the list lookup does
        // not.
        if (!mimeTypes.contains(mimeType))
        {
            if ("image/jpg".equalsIgnoreCase(mimeType))
            {
                if (!mimeTypes.contains("image/jpeg"))
                {
                    throw new InvalidParameterValueException("Format", mimeType, "Format");
                }
            }
            else if ("image/jpeg".equalsIgnoreCase(mimeType))
            {
                if (!mimeTypes.contains("image/jpg"))
                {
                    throw new InvalidParameterValueException("Format", mimeType, "Format");
                }
            }
            else
            {
                throw new InvalidParameterValueException("Format", mimeType, "Format");
            }
        }
    }

    /**
     * Validations for Tile Matrix Set.
     *
     * @param resource   - {@link ITileDefinition}
     * @param tileRequest - {@link GetTileRequest}
     * @param isSimpleProfile is SimpleProfile
     */
    public static void validateTileMatrixSet(final ITileDefinition resource,
            GetTileRequest tileRequest, boolean isSimpleProfile)
    {
        // The identifier is built from zero-based levels, matching the TileMatrix numbers clients
        // send.
        TileMatrixSetIdentifierGenerator identifierGenerator =
                new TileMatrixSetIdentifierGenerator.Builder(resource.getMapMinLevel() - 1,
                        resource.getMapMaxLevel() - 1,
                        resource.getMapSrsName()).tileWidth(resource.getTileWidth())
                        .bounds(resource.getMapBounds())
                        .simpleProfile(isSimpleProfile)
                        .build();
        String tileMatrixSetId = identifierGenerator.createIdentifier();
        String requestTileMatrixSetId = tileRequest.getTileMatrixSet();

        // A null requested identifier never matches, so it is rejected as invalid rather than
        // missing.
        if (!tileMatrixSetId.equalsIgnoreCase(requestTileMatrixSetId))
        {
            throw new InvalidParameterValueException("TileMatrixSet", requestTileMatrixSetId,
                    "TileMatrixSet");
        }
    }

    /**
     * Validations for version.
     *
     * @param version - {@link String}
     */
    public static void validateVersion(final String version)
    {
        if (StringUtils.isBlank(version))
        {
            throw new MissingParameterValueException("VERSION", "VERSION");
        }
        // The version must be exactly "1.0.0", with case and surrounding spaces both significant.
        if (!"1.0.0".equals(version))
        {
            throw new InvalidParameterValueException("VERSION", version, "VERSION");
        }
    }

    /**
     * Validations for Accepted Versions.
     *
     * @param acceptedVersions - {@link String}
     */
    public static void validateAcceptVersions(final String acceptedVersions)
    {
        // An empty value skips negotiation, but a blank value of spaces fails it.
        if (StringUtils.isNotEmpty(acceptedVersions) &&
                !validateSupportedVersions(acceptedVersions))
        {
            throw new VersionNegotiationFailedException("ACCEPTVERSIONS", acceptedVersions);
        }
    }

    private static boolean validateSupportedVersions(final String acceptVersion)
    {
        boolean isValidSupportedVersion = false;
        if (StringUtils.isNotBlank(acceptVersion))
        {
            // Entries are not trimmed, so "1.0.0, 1.1.0" matches on its first entry while " 1.0.0"
            // alone does not.
            String[] list = acceptVersion.split(",");
            for (String version : list)
            {
                //if any one of the version is matched, return true
                if (StringUtils.isNotEmpty(version) &&
                        "1.0.0".equalsIgnoreCase(version))
                {
                    isValidSupportedVersion = true;
                    break;
                }
            }
        }
        return isValidSupportedVersion;
    }
    
    public static void validateCommonKVPParams(CaseInsensitiveMap<String, String> kvp)
    {
        // Validating request queries for the presence of required parameters SERVICE and REQUEST.
        validateService(kvp.get("SERVICE"));
        // SERVICE is checked before REQUEST, so when both are missing the SERVICE error is
        // reported.
        validateRequest(kvp.get("REQUEST"));
    }

    /**
     * Method validates GetTile request.
     *
     * @param resource   - {@link ITileDefinition}
     * @param tileRequest - {@link GetTileRequest}
     */
    public static void validateGetTileRequest(final ITileDefinition resource,
            final GetTileRequest tileRequest)
    {
        TilePosition positionRequest = tileRequest.getTilePosition();
        int level = positionRequest.getMatrix();
        // The configured one-based levels are shifted to the zero-based TileMatrix numbers, so
        // configured levels 1 to 5 allow TileMatrix 0 to 4.
        int minLevel = resource.getMapMinLevel() - 1;
        int maxLevel = resource.getMapMaxLevel() - 1;
        validateLevel(minLevel, maxLevel, level);

        // The row and column limits depend only on the level, not on the resource's bounds.
        validateColRow(positionRequest.getRow(), positionRequest.getCol(),
                WMTSUtilities.getTilesAcross(level), WMTSUtilities.getTilesDown(level));
        validateMimeType(resource, tileRequest);
    }

    /**
     * Method validates the presence and value of the Service parameter in the request.
     *
     * @param service - {@link String}
     */
    private static void validateService(String service)
    {
        if (StringUtils.isBlank(service))
        {
            throw new MissingParameterValueException("SERVICE", "SERVICE");
        }
        // The SERVICE value must be exactly "WMTS", with case significant.
        if (!service.equals("WMTS") )
        {
            throw new InvalidParameterValueException("SERVICE", service, "SERVICE");
        } 
    }

    /**
     * Method validates the presence of the Request parameter in the request.
     *
     * @param request - {@link String}
     */
    private static void validateRequest(String request)
    {
        if (StringUtils.isBlank(request) )
        {
            throw new MissingParameterValueException("REQUEST", "REQUEST");
        }
    }
}
