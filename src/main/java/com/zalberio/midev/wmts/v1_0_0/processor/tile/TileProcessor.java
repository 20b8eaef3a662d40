/*
 * Entry point for GetTile requests: it checks the VERSION, makes sure the request carries a tile
 * definition, and routes the request to one of three processors. Routing follows the request's
 * explicit simple-profile type when one is set; otherwise it is inferred from the tile definition
 * itself. All three processors share one TileProcessorSupport, and so one MapTilingService, built
 * in the constructor.
 */
package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.IResourceProvider;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.SimpleProfileTileType;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.util.WMTSUtilities;
import com.zalberio.midev.wmts.validator.NamedTileValidator;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

/**
 * Class to process the GetTile request.
 *
 */
public final class TileProcessor implements ITileProcessor
{
    private final ITileProcessor m_simpleProfileTileProcessor;
    private final ITileProcessor m_simpleProfileCRS84TileProcessor;
    private final ITileProcessor m_standardTileProcessor;

    private final IResourceProvider m_resourceProvider;

    public TileProcessor(IResourceProvider resourceProvider)
    {
        TileProcessorSupport tileProcessorSupport = new TileProcessorSupport();
        m_simpleProfileTileProcessor = new SimpleProfileTileProcessor(tileProcessorSupport);
        m_simpleProfileCRS84TileProcessor = new SimpleProfileCRS84TileProcessor(tileProcessorSupport);
        m_standardTileProcessor = new StandardTileProcessor(tileProcessorSupport);
        m_resourceProvider = resourceProvider;
    }

    @Override
    public WMTSResponse process(final GetTileRequest tileRequest)
    {
        RequestParameterValidator.validateVersion(tileRequest.getVersion());

        ITileDefinition resource = tileRequest.getTileDefinition();

        // When the request has no definition yet, it is resolved by layer name and stored back on
        // the request. The delegate processors and validators read it from the request, not from
        // this method.
        if (resource == null)
        {
            resource = m_resourceProvider.getTileDefinition(tileRequest.getLayer());
            tileRequest.setTileDefinition(resource);
        }

        SimpleProfileTileType simpleProfileTileType = tileRequest.getSimpleProfileType();
        if (simpleProfileTileType == null)
        {
            // Spherical Mercator is tested before CRS84, and a definition matching neither goes to
            // the standard processor.
            if (WMTSUtilities.isSimpleProfileSphericalMercatorTile(resource))
            {
                return m_simpleProfileTileProcessor.process(tileRequest);
            }
            else if (WMTSUtilities.isSimpleProfileCRS84Tile(resource))
            {
                return m_simpleProfileCRS84TileProcessor.process(tileRequest);
            }
            else
            {
                return m_standardTileProcessor.process(tileRequest);
            }
        }
        else
        {
            return processSimpleProfile(tileRequest);
        }
    }

    private WMTSResponse processSimpleProfile(final GetTileRequest tileRequest)
    {
        SimpleProfileTileType simpleProfileTileType = tileRequest.getSimpleProfileType();
        // Only reached with a non-null type. An explicit type must agree with the layer's
        // definition, or the validator throws InvalidParameterValueException for the Layer
        // parameter before any processing.
        switch (simpleProfileTileType)
        {
            case SIMPLE_PROFILE_CRS84_TILE:
                NamedTileValidator.validateSimpleProfileCRS84Tile(tileRequest.getTileDefinition(),
                        tileRequest.getLayer());
                return m_simpleProfileCRS84TileProcessor.process(tileRequest);
            case SIMPLE_PROFILE_TILE:
                NamedTileValidator.validateSimpleProfileSphericalMercatorTile(tileRequest.getTileDefinition(),
                        tileRequest.getLayer());
                return m_simpleProfileTileProcessor.process(tileRequest);
            default:
                // Any other enum constant is rejected.
                throw new UnsupportedOperationException(simpleProfileTileType.toString());
        }
    }
}
