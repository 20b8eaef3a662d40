package com.zalberio.midev.maptiling;

import com.zalberio.midev.util.DoubleRect;

import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the platform's tile definition: how a map is cut into tiles. Levels count from 1.
 */
public interface ITileDefinition {

    String getMapSrsName();

    DoubleRect getMapBounds();

    int getMapMinLevel();

    void setMapMinLevel(int mapMinLevel);

    int getMapMaxLevel();

    int getTileWidth();

    int getTileHeight();

    void setTileHeight(int tileHeight);

    List<String> getSupportedMIMEList();

    /**
     * @return the Cache-Control max-age in seconds, or null
     */
    Integer getMaxAge();

    /**
     * @return the date the map expires, or null
     */
    Calendar getMapExpirationDate();

    /**
     * @return a deep copy, which can be changed without changing this definition
     */
    ITileDefinition getCopy();
}
