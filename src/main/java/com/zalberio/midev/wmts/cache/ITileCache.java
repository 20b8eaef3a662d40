package com.zalberio.midev.wmts.cache;

import java.util.List;
import java.util.Map;

/**
 * <p>Interface used to implement various kinds of tile cache. 
 * This interface provides methods to get or put tiles from or into the tile cache.
 *
 */
public interface ITileCache {

    /*
     * Generic cache configuration key definition
     */
    /** CACHE ENABLED capability of the cache .*/
    public static final String CACHE_ENABLED = "CacheEnabled";
    /**CACHE ROOT PATH. */
    public static final String ROOT_PATH = "RootPath";
    /**CACHE KEY PATTERN. */
    public static final String TILE_KEY_PATTERN = "TileKeyPattern";
    /**DEFAULT TILE KEY PATTERN.*/
    public static final String EMPTY_TILE_KEY_PATTERN = "EmptyTileKeyPattern";  
    
    /**
     * Get a tile from the cache which has the same key (row, column, map name, and 
     * {@code timeValue}) as the specified one.
     *
     * @param tileKey A map filled with all the key-value pairs of a tile.
     * @return The byte buffer of the tile which has the same key as the specified one, 
     * or null if none.
     */
    public byte[] get(Map<String, String> tileKey);
    
    /**
     * Put a tile into the cache with the specified tile key and tile value.
     *
     * @param tileKey A map filled with all the key-value pairs of a tile.
     * @param tileValue The tile to be put into the cache.
     */
    public void put(Map<String, String> tileKey, byte[] tileValue);
    
    /**
     * Clear the tile cache.
     * 
     * @param key The map name for this tile.
     */
    public void clear (String key);
    
    /**
     * Sets a list of cache configuration properties. This method must be called 
     * before calling {@link #get} or {@link #put(Map, byte[])}.
     *
     * @param cacheProperties The cache configuration properties. 
     */
    public void setCacheProperties(Map<String, String> cacheProperties);
    
    /**
     * Returns the cache configuration properties which are set by the 
     * {@code setCacheProperties()} method before, or null if none is set.
     *
     * @return The cache configuration properties.
     */
    public Map<String, String> getCacheProperties();
    
    /**
     * Returns a boolean value specifying whether the caching is enabled.
     *
     * @return True to enable the caching, false otherwise.
     */
    public boolean isEnabled();
    
    /**
     * Returns the information about cached tiles.
     * 
     * @return A list with the information of each cache.
     */
    public List<CacheInfo> getCacheInfo();
}
