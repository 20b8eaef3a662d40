package com.zalberio.midev.maptiling;

import com.zalberio.midev.util.DoubleRect;
import com.pb.lisdk.maptiling.ITileCoordinateRange;
import com.pb.lisdk.maptiling.ITileGrid;
import com.pb.lisdk.maptiling.InvalidLevelException;

/**
 * Stand-in for the platform's tile grids. At level L a pixel covers
 * min(width / tileWidth, height / tileHeight) / 2^(L-1) map units, and the range holds the tile
 * columns and rows needed to cover the map bounds.
 */
public final class TileGridFactory {

    private static final TileGridFactory INSTANCE = new TileGridFactory();

    private TileGridFactory() {
    }

    public static TileGridFactory getInstance() {
        return INSTANCE;
    }

    public ITileGrid getTileGrid(ITileDefinition tileDefinition) {
        int minLevel = tileDefinition.getMapMinLevel();
        int maxLevel = tileDefinition.getMapMaxLevel();
        DoubleRect bounds = tileDefinition.getMapBounds();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        int tileWidth = tileDefinition.getTileWidth();
        int tileHeight = tileDefinition.getTileHeight();
        double topResolution = Math.min(width / tileWidth, height / tileHeight);
        return level -> {
            if (level < minLevel || level > maxLevel) {
                throw new InvalidLevelException("Level " + level + " is outside " + minLevel + " to " + maxLevel);
            }
            double resolution = topResolution / Math.pow(2, level - 1);
            int columns = tileCount(width, resolution * tileWidth);
            int rows = tileCount(height, resolution * tileHeight);
            return new ITileCoordinateRange() {
                @Override
                public int getColumnCount() {
                    return columns;
                }

                @Override
                public int getRowCount() {
                    return rows;
                }
            };
        };
    }

    private static int tileCount(double extent, double tileExtent) {
        // The small tolerance keeps rounding errors from adding a column or row.
        return (int) Math.ceil(extent / tileExtent - 1e-9);
    }
}
