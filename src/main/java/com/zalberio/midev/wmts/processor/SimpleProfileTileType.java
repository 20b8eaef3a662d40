package com.zalberio.midev.wmts.processor;

/**
 * When a GetTile request has no tile matrix set, the value's name stands in as the tile matrix set
 * in the cache key.
 */
public enum SimpleProfileTileType {
    SIMPLE_PROFILE_TILE,  // spherical mercator tiling scheme
    SIMPLE_PROFILE_CRS84_TILE,
}
