package com.zalberio.midev.wmts.cache;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * <p>Provides methods to load a file system tile cache from the disk, and get or put 
 * tiles from or into the cache.
 *
 */
public final class FileSystemTileCache implements ITileCache {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileSystemTileCache.class);
    
    /**
     * Holds a private copy of the last accepted configuration so later changes to the caller's map
     * have no effect.
     */
    private Map<String, String> m_cacheProperties;
    private String m_diskPath;
    private String m_tilePathPattern;
    private String m_emptyTilePathPattern;
    private boolean m_isEnabled = false;
    
    public FileSystemTileCache() {  }
    
    /**
     * Get a tile from the cache which has the same key (row, column, map name, and {@code timeValue}) 
     * as the specified one.
     *
     * @param tileKey A map filled with all the key-value pairs of a tile.
     * @return The byte buffer of the tile which has the same key as the specified one, 
     * or null if none.
     */
    @Override
    public byte[] get(Map<String, String> tileKey) {
	byte[] tile = null;
	
	// When caching is disabled, no path is built and the method always returns null.
	if(m_isEnabled) {
	    File path = getTilePath(tileKey);
	    File root = path.getParentFile();
	    // A missing directory means nothing was ever stored for this key, so the read is skipped
	    // rather than failing.
	    if(root.exists()) {
		try {
		    File fullPath = new File(root, path.getName());

		    LOGGER.debug("Get tile from cache - {}", fullPath.toString());
		    // A missing or unreadable file throws IOException, which is treated as a cache miss
		    // and leaves the tile null.
		    tile = FileUtils.readFileToByteArray(fullPath);
		} catch (IOException ioex) {
		    // file don't exists
		}
		if (LOGGER.isDebugEnabled()) {
		    if (tile != null) {
			LOGGER.debug("Found in cache.");
		    } else {
			LOGGER.debug("Not found in cache.");
		    }
		}
	    }
	}
	return tile;
    }
    
    /**
     * Put a tile into the cache with the specified tile key and tile value.
     *
     * @param tileKey A map filled with all the key-value pairs of a tile.
     * @param tileValue The tile to be put into the cache.
     */
    @Override
    public void put(Map<String, String> tileKey, byte[] tileValue) {
	try {
	    if(m_isEnabled) {
		// A tile is always written to its own path, never over the shared empty tile.
		File path = new File(m_diskPath, CacheUtilities.replaceTokens(m_tilePathPattern, getEncodedTokens(tileKey)));
		File root = path.getParentFile();
		// Directories are created on demand; if creation fails the tile is dropped and only an
		// error is logged.
		if(!root.exists() && !root.mkdirs()) {
		    LOGGER.error("Error encountered while putting a tile into TileCache - Cannot create directory: {}", root.toString());
		} else {
		    File fullPath = new File(root, path.getName());

		    LOGGER.debug("Put tile to cache - {}", fullPath.toString());
		    FileUtils.writeByteArrayToFile(fullPath, tileValue);
		}
	    }
	} catch (Exception e) {
	    LOGGER.error("Error encountered while putting a tile into TileCache - {}", e.getMessage());
	}
    }
    
    /**
     * Sets a list of cache configuration properties. This method must be called 
     * before calling {@link #get} or {@link #put(Map, byte[])}.
     *
     * @param cacheProperties The cache configuration properties.
     */
    @Override
    public void setCacheProperties(Map<String, String> cacheProperties) {
	if(cacheProperties == null || cacheProperties.isEmpty()) {
	    throw new CacheConfigurationException("Cache configuration is not specified");
	}
	
	// Later calls may omit RootPath and keep the earlier value; only the first call must supply
	// it.
	if(m_diskPath == null && !cacheProperties.containsKey(ITileCache.ROOT_PATH)) {
	    throw new CacheConfigurationException("RootPath property is not specified");
	}
	if(cacheProperties.containsKey(ITileCache.ROOT_PATH)) {
	    m_diskPath = cacheProperties.get(ITileCache.ROOT_PATH);
	}
	
	// Either TileKeyPattern or the older TilePathPattern name is accepted, and a pattern set
	// earlier also satisfies the check.
	if(m_tilePathPattern == null && 
                !cacheProperties.containsKey(ITileCache.TILE_KEY_PATTERN) && 
                !cacheProperties.containsKey("TilePathPattern")) {
	    throw new CacheConfigurationException("TilePathPattern property is not specified");
	}
	
	if (cacheProperties.containsKey(ITileCache.TILE_KEY_PATTERN)) {
            m_tilePathPattern = cacheProperties.get(ITileCache.TILE_KEY_PATTERN);
            // Writes into the caller's map so that the stored copy, and its readers, always see
            // the pattern under TilePathPattern.
            cacheProperties.put("TilePathPattern", m_tilePathPattern);
        } else if (cacheProperties.containsKey("TilePathPattern")) {
            m_tilePathPattern = cacheProperties.get("TilePathPattern");
        }
	
	if(cacheProperties.containsKey(ITileCache.CACHE_ENABLED)) {
	    // Any value other than "true" (case ignored) turns caching off.
	    m_isEnabled = Boolean.valueOf(cacheProperties.get(ITileCache.CACHE_ENABLED));
	}
	
	if(cacheProperties.containsKey(ITileCache.EMPTY_TILE_KEY_PATTERN)) {
	    m_emptyTilePathPattern = cacheProperties.get(ITileCache.EMPTY_TILE_KEY_PATTERN);
	}
	// The copy is made last, after the TilePathPattern entry has been added.
	m_cacheProperties = new HashMap<>(cacheProperties);
	LOGGER.info("TileCache is initialized (enabled= {} )", m_isEnabled);
    }
    
    /**
     * Returns the cache configuration properties which are set by the 
     * {@code setCacheProperties()} method before, or null if none is set.
     *
     * @return The cache configuration properties.
     */
    @Override
    public Map<String, String> getCacheProperties() {
	if(m_cacheProperties != null) {
	    return new HashMap<>(m_cacheProperties);
	}
	return null;
    }
    
    /**
     * Returns a boolean value specifying whether the caching is enabled.
     *
     * @return True to enable the caching, false otherwise.
     */
    @Override
    public boolean isEnabled() {
	return m_isEnabled;
    }
    
    /**
     * Deletes the whole directory named after the encoded map name; a missing directory or a
     * failed delete surfaces as CacheClearException.
     */
    @Override
    public void clear(String mapName) {
        if(m_diskPath == null) {
	     throw new CacheClearException("Cache RootPath is not specified");
	}
        if(mapName == null || mapName.isEmpty()) {
	     throw new CacheClearException("File name is not specified.");
	}
        try {
            File cacheDirectory = new File(m_diskPath, CacheUtilities.getEncodedToken(mapName));
            FileUtils.forceDelete(cacheDirectory);
        } catch (IOException exp) {
            throw new CacheClearException(exp.getMessage());
        }
    }
    
    @Override
    public List<CacheInfo> getCacheInfo() {
        if(m_diskPath == null) {
	     throw new CacheConfigurationException("Cache RootPath is not specified");
	}
        List<CacheInfo> cacheInfoList = new ArrayList<>();
        File cacheDirectory = new File(m_diskPath);
        if(cacheDirectory.exists()) {
            // Every subdirectory of the root is reported as one map cache; plain files are
            // ignored.
            for (File subFolder : cacheDirectory.listFiles()) {
                if(subFolder.isDirectory()) {
                    try {
                        BasicFileAttributes attr = Files.readAttributes(subFolder.toPath(), BasicFileAttributes.class);
                        long creationTime = attr.creationTime().toMillis();
                        // Directory names are stored encoded, so they are decoded back to the map
                        // name used by clear.
                        String name = CacheUtilities.getDecodedToken(subFolder.getName());
                        CacheInfo info = new CacheInfo(name, creationTime);
                        cacheInfoList.add(info);
                    } catch (IOException ex) {
                        // A folder whose attributes cannot be read is logged and left out of the
                        // list.
                        LOGGER.error(ex);
                    }
                }
            }
        }
        return cacheInfoList;
    }
    
    /**
     * Token values are encoded before substitution so they form valid path segments. If the normal
     * tile file is absent and an empty-tile pattern is set, the empty-tile path is returned
     * instead, so get can find a shared empty tile.
     */
    protected File getTilePath(Map<String, String> tileKey) {
	Map<String, String> encodedToken = getEncodedTokens(tileKey);
        String cacheRelativePath = CacheUtilities.replaceTokens(m_tilePathPattern, encodedToken);
        File tileFilePath = new File(m_diskPath, cacheRelativePath);
        if(m_emptyTilePathPattern != null && !tileFilePath.exists()) {
            cacheRelativePath = CacheUtilities.replaceTokens(m_emptyTilePathPattern, encodedToken);
            tileFilePath = new File(m_diskPath, cacheRelativePath);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Get tile from cache (try empty tile key)...");
            }
        }
	return tileFilePath;
    }

    private Map<String, String> getEncodedTokens(Map<String, String> tokens) {
	Map<String, String> encodedToken = new HashMap<>(tokens.size());

	for(String key : tokens.keySet()) {
	    encodedToken.put(key, CacheUtilities.getEncodedToken(tokens.get(key)));
	}
	return encodedToken;
    }
}
