package com.pb.lisdk.maptiling;

/**
 * Stand-in for the tiling library's tile grid: the tiles of each level of a tile definition.
 */
public interface ITileGrid {

    /**
     * @param level a level of the tile definition, counted from 1
     * @throws InvalidLevelException when the definition has no such level
     */
    ITileCoordinateRange tileRangeForLevel(int level);
}
