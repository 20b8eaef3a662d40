/*
 * Handles GetTile requests for simple-profile Spherical Mercator layers. It checks the
 * TileMatrixSet identifier in simple-profile form only when the request names one. Level, row,
 * column and format checks, the tile fetch and the response are left to
 * TileProcessorSupport.getWmtsResponse.
 */
package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to process the Simple Profile GetTile request.
 *
 */
final class SimpleProfileTileProcessor implements ITileProcessor
{
    private final TileProcessorSupport m_tileProcessorSupport;

    /**
     * Parameterized constructor.
     *
     * @param tileProcessorSupport - {@link TileProcessorSupport}
     */
    SimpleProfileTileProcessor(final TileProcessorSupport tileProcessorSupport)
    {
        m_tileProcessorSupport = tileProcessorSupport;
    }

    @Override
    public WMTSResponse process(final GetTileRequest tileRequest)
    {
        ITileDefinition resource = tileRequest.getTileDefinition();
        // A blank TileMatrixSet skips this check, so requests may omit it.
        if (StringUtils.isNotBlank(tileRequest.getTileMatrixSet()))
        {
            RequestParameterValidator.validateTileMatrixSet(resource, tileRequest, true);
        }
        return m_tileProcessorSupport.getWmtsResponse(tileRequest, resource);
    }
}
