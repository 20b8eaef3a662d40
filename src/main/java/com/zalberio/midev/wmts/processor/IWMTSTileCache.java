package com.zalberio.midev.wmts.processor;

import com.zalberio.midev.wmts.cache.CacheInfo;

import java.util.List;

/**
 * This is the cache management view of a processor. The processor raises an error from clear when
 * it has no cache, but returns null or an empty list from the query methods.
 */
public interface IWMTSTileCache {
    /**
     * Clear the tiles in the cache.
     * @param layerId layer ID of the tiles in the cache
     */
    void clear(String layerId);

    /**
     * get the tile cache root path
     * @return tile cache root path
     */
    String getCacheRootPath();


    /**
     * get the tile cache information
     * @return list of cache information
     */
    List<CacheInfo> getCacheInfo();
}
