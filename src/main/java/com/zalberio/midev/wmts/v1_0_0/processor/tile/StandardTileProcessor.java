/*
 * Handles GetTile requests for layers that match neither simple profile. It checks the
 * TileMatrixSet identifier in its standard, non-simple-profile form and then delegates to
 * TileProcessorSupport.getWmtsResponse.
 */
package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

/**
 * Class to process the Standard GetTile request.
 *
 */
final class StandardTileProcessor implements ITileProcessor
{
    private final TileProcessorSupport m_tileProcessorSupport;

    /**
     * Parameterized constructor.
     *
     * @param tileProcessorSupport - {@link TileProcessorSupport}
     */
    StandardTileProcessor(TileProcessorSupport tileProcessorSupport)
    {
        this.m_tileProcessorSupport = tileProcessorSupport;
    }

    @Override
    public WMTSResponse process(final GetTileRequest request)
    {
        ITileDefinition resource = request.getTileDefinition();
        // Unlike in the simple-profile processors, this check always runs. A request with no
        // TileMatrixSet fails, because equalsIgnoreCase returns false for null.
        RequestParameterValidator.validateTileMatrixSet(resource, request, false);
        return m_tileProcessorSupport.getWmtsResponse(request, resource);
    }
}
