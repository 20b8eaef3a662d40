package com.zalberio.midev.wmts.v1_0_0.processor.tile;

import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.WMTSResponse;

/**
 * Interface class to process the GetTile request.
 *
 */
public interface ITileProcessor
{
    /**
     * Processes the GetTile request and returns the WMTS response.
     *
     * @param tileRequest - {@link GetTileRequest}
     * @return {@link WMTSResponse}
     */
    WMTSResponse process(GetTileRequest tileRequest);
}
