package com.pb.lisdk.maptiling;

/**
 * Stand-in for the tiling library's tile range: how many tile columns and rows a level has.
 */
public interface ITileCoordinateRange {

    int getColumnCount();

    int getRowCount();
}
