package com.zalberio.midev.tile.resource;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.util.DoubleRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the platform's tile definition stored in the repository.
 */
public final class NamedTile implements ITileDefinition {

    private final String m_path;
    private final String m_mapSrsName;
    private final DoubleRect m_mapBounds;
    private int m_mapMinLevel;
    private final int m_mapMaxLevel;
    private final int m_tileWidth;
    private int m_tileHeight;
    private final List<String> m_supportedMIMEList;
    private final Integer m_maxAge;
    private final Calendar m_mapExpirationDate;

    public NamedTile(String path, String mapSrsName, DoubleRect mapBounds, int mapMinLevel, int mapMaxLevel,
            int tileWidth, int tileHeight, List<String> supportedMIMEList, Integer maxAge, Calendar mapExpirationDate) {
        m_path = path;
        m_mapSrsName = mapSrsName;
        m_mapBounds = mapBounds;
        m_mapMinLevel = mapMinLevel;
        m_mapMaxLevel = mapMaxLevel;
        m_tileWidth = tileWidth;
        m_tileHeight = tileHeight;
        m_supportedMIMEList = supportedMIMEList;
        m_maxAge = maxAge;
        m_mapExpirationDate = mapExpirationDate;
    }

    public String getPath() {
        return m_path;
    }

    @Override
    public String getMapSrsName() {
        return m_mapSrsName;
    }

    @Override
    public DoubleRect getMapBounds() {
        return m_mapBounds;
    }

    @Override
    public int getMapMinLevel() {
        return m_mapMinLevel;
    }

    @Override
    public void setMapMinLevel(int mapMinLevel) {
        m_mapMinLevel = mapMinLevel;
    }

    @Override
    public int getMapMaxLevel() {
        return m_mapMaxLevel;
    }

    @Override
    public int getTileWidth() {
        return m_tileWidth;
    }

    @Override
    public int getTileHeight() {
        return m_tileHeight;
    }

    @Override
    public void setTileHeight(int tileHeight) {
        m_tileHeight = tileHeight;
    }

    @Override
    public List<String> getSupportedMIMEList() {
        return m_supportedMIMEList;
    }

    @Override
    public Integer getMaxAge() {
        return m_maxAge;
    }

    @Override
    public Calendar getMapExpirationDate() {
        return m_mapExpirationDate;
    }

    @Override
    public NamedTile getCopy() {
        return new NamedTile(m_path, m_mapSrsName, m_mapBounds, m_mapMinLevel, m_mapMaxLevel, m_tileWidth, m_tileHeight,
                m_supportedMIMEList == null ? null : new ArrayList<>(m_supportedMIMEList), m_maxAge,
                m_mapExpirationDate == null ? null : (Calendar) m_mapExpirationDate.clone());
    }
}
