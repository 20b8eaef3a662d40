/*
 * Handles GetTile requests for layers in the simple-profile CRS84 grid. process first adjusts the
 * tile definition carried by the request. It then checks the optional TileMatrixSet, the
 * zero-based TileMatrix against the grid's level range, the row and column against that level's
 * tile counts, and the format. Only then does it fetch the tile bytes and expiry date through the
 * shared TileProcessorSupport. Unlike the other processors, it bounds rows and columns with the
 * tile grid from TileGridFactory rather than with WMTSUtilities counts.
 */
package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.maptiling.TileGridFactory;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.GetTileResponse;
import com.zalberio.midev.wmts.processor.TilePosition;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;
import com.pb.lisdk.maptiling.ITileCoordinateRange;
import com.pb.lisdk.maptiling.ITileGrid;
import com.pb.lisdk.maptiling.InvalidLevelException;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to process the Simple Profile CRS84 GetTile request.
 *
 */
final class SimpleProfileCRS84TileProcessor implements ITileProcessor
{
    private final TileProcessorSupport m_tileProcessorSupport;

    /**
     * Parameterized constructor.
     *
     * @param tileProcessorSupport - {@link TileProcessorSupport}
     */
    SimpleProfileCRS84TileProcessor(final TileProcessorSupport tileProcessorSupport)
    {
        m_tileProcessorSupport = tileProcessorSupport;
    }

    @Override
    public WMTSResponse process(final GetTileRequest tileRequest)
    {
        ITileDefinition tileDefinition = tileRequest.getTileDefinition();
        // The adjustment changes the same object the request holds. It must run before validation
        // so the level checks and the tile grid see the changed minimum level and tile height.
        tileDefinition = updateTileDefinition(tileDefinition);

        validateGetTileRequest(tileDefinition, tileRequest);

        byte[] tile = m_tileProcessorSupport.getTile(tileDefinition, tileRequest);
        String mimeType = tileRequest.getImageFormat();
        // Expiry is looked up only after the tile is rendered, so a rendering failure surfaces as
        // NoApplicableCodeException from getTile before this runs.
        Long mapExpirationDate =
                m_tileProcessorSupport.getMapTilingService().getMapExpiringDate(tileDefinition);
        return new GetTileResponse(tile, mimeType, tileDefinition.getMaxAge(), mapExpirationDate);
    }

    private static void validateGetTileRequest(final ITileDefinition resource, final GetTileRequest tileRequest)
    {
        if (StringUtils.isNotBlank(tileRequest.getTileMatrixSet()))
        {
            RequestParameterValidator.validateTileMatrixSet(resource, tileRequest, true);
        }

        TilePosition positionRequest = tileRequest.getTilePosition();
        int level = positionRequest.getMatrix();

        ITileGrid tileGrid = TileGridFactory.getInstance().getTileGrid(resource);
        ITileCoordinateRange tileRange;
        try
        {
            // Request matrices are zero-based while the tile grid counts levels from one, so
            // TileMatrix 3 asks for grid level 4. A level outside the grid throws
            // InvalidLevelException.
            tileRange = tileGrid.tileRangeForLevel(level + 1);
        }
        catch (InvalidLevelException e)
        {
            // The reported bounds are shifted back by one to match the request's zero-based
            // numbering.
            throw new InvalidParameterValueException(String.format(
                    "TileMatrix must be greater than = %d and must be less than = %d",
                    resource.getMapMinLevel() - 1, resource.getMapMaxLevel() - 1), "TileMatrix");
        }
        RequestParameterValidator.validateColRow(positionRequest.getRow(), positionRequest.getCol(),
                tileRange.getColumnCount(), tileRange.getRowCount());
        RequestParameterValidator.validateMimeType(resource, tileRequest);
    }

    private static ITileDefinition updateTileDefinition(ITileDefinition tileDefinition)
    {
        // A minimum level of 1 is lowered to 0, and any other minimum is left as is; the tile
        // height is set to 256 in every case.
        if (tileDefinition.getMapMinLevel() == 1)
        {
            tileDefinition.setMapMinLevel(0);
        }
        tileDefinition.setTileHeight(256);
        return tileDefinition;
    }
}
