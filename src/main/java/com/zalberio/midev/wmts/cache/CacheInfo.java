package com.zalberio.midev.wmts.cache;

import java.io.Serializable;

/**
 * This class is designed to store data related to cached tile.
 */
public final class CacheInfo implements Serializable {
    /**
     * Fields are final and set once, so an instance never changes after construction.
     */
    private final String m_mapName;
    /**
     * Milliseconds since the epoch; the JCache implementation always passes 0 because it has no
     * creation time.
     */
    private final long m_creation;

    /**
     * Initializes a new instance of the CacheInfo class. The new instance 
     * is initialized with the specified mapName and creation.
     * 
     * @param mapName Selects a mapName. The Name for the Cache.
     * @param creation Selects a value for Creation. The time of Creation of the Cache.
     */
    public CacheInfo(String mapName, long creation) {
	m_mapName = mapName;
	m_creation = creation;
    }
    
    /**
     * Returns the Name. It is the Name for the Cache. 
     * 
     * @return Map name.
     */
    public String getName() {
	return m_mapName;
    }
    
    /**
     * Returns the Creation. It is the time of Creation of the Cache.
     * 
     * @return Creation time.
     */
    public long getCreation() {
	return m_creation;
    }
}
