/*
 * Shared helper for the GetTile processors: it owns one MapTilingService and turns a request into
 * a GetTileResponse of tile bytes, format, max age and map expiry date. Request tile coordinates
 * are zero-based, while the service is called with one-based values. Every failure in tile
 * rendering is wrapped as NoApplicableCodeException.
 */
package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.maptiling.configuration.MapTilingConfiguration;
import com.zalberio.midev.maptiling.service.BufferedImageObjectPoolFactory;
import com.zalberio.midev.maptiling.service.MapTilingService;
import com.zalberio.midev.service.maptiling.configuration.Configuration;
import com.zalberio.midev.wmts.exception.tile.NoApplicableCodeException;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.GetTileResponse;
import com.zalberio.midev.wmts.processor.TilePosition;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

/**
 * Class provides utility methods for GetTile request.
 *
 */
final class TileProcessorSupport
{
    private final static Logger LOGGER = LoggerFactory.getLogger(TileProcessorSupport.class);
    private final MapTilingService m_mapTilingService;

    /**
     * Default Constructor.
     */
    TileProcessorSupport()
    {
        m_mapTilingService = createService();
    }

    private MapTilingService createService()
    {
        // A fresh Configuration is built each time a TileProcessorSupport is constructed.
        Configuration configuration = new Configuration();
        MapTilingConfiguration mapTilingConfiguration = new MapTilingConfiguration(configuration);
        return new MapTilingService(mapTilingConfiguration, BufferedImageObjectPoolFactory.create());
    }

    WMTSResponse getWmtsResponse(final GetTileRequest tileRequest, final ITileDefinition resource)
    {
        // Validation runs first, so an out-of-range level, row or column, or an unsupported
        // format, is rejected before the service is asked for the expiry date or the tile.
        RequestParameterValidator.validateGetTileRequest(resource, tileRequest);
        Long mapExpiringTime = getMapTilingService().getMapExpiringDate(resource);
        byte[] tile = getTile(resource, tileRequest);
        return new GetTileResponse(tile, tileRequest.getImageFormat(), resource.getMaxAge(), mapExpiringTime);
    }

    public byte[] getTile(final ITileDefinition resource, final GetTileRequest getTileRequest)
    {
        TilePosition positionRequest = getTileRequest.getTilePosition();
        int level = positionRequest.getMatrix();
        String mimeType = getTileRequest.getImageFormat();

        try
        {
            // Matrix, column and row are each shifted by one, so TileMatrix 0, TileCol 2, TileRow
            // 5 becomes level 1, column 3, row 6.
            return getMapTilingService().getTile(resource, level + 1, positionRequest.getCol() + 1,
                    positionRequest.getRow() + 1, mimeType);
        }
        catch (Exception e)
        {
            // Any exception, checked or not, is logged and rethrown wrapped, so callers see only
            // NoApplicableCodeException from this call.
            LOGGER.error(e);
            throw new NoApplicableCodeException(e);
        }
    }

    public MapTilingService getMapTilingService()
    {
        return m_mapTilingService;
    }

}
