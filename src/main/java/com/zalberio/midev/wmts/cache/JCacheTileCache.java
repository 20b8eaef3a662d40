/*
 * Stores tile bytes in JCache caches, one cache per region, where the region is the encoded
 * LayerID token of the tile key or "default" when that token is absent. setCacheProperties must
 * run first: it checks and copies the settings, then configCache gets the provider's CacheManager
 * and registers the caches the manager already holds. get and put build a string key by putting
 * the tile-key tokens into the configured pattern, then use the region's cache, fetching or
 * creating it on first use. On a miss, get retries with the empty-tile pattern. clear empties a
 * region and removes it from the local map, and getCacheInfo lists the registered regions.
 */
package com.zalberio.midev.wmts.cache;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;
import javax.cache.spi.CachingProvider;

/**
 * JCache Tile Cache implementation.
 *
 */

public class JCacheTileCache implements ITileCache {

    private static final Logger LOG = LoggerFactory.getLogger(JCacheTileCache.class);
   
    /**
     * Property keys read by setCacheProperties: the provider class name, an optional configuration
     * URI and a flag for JMX management and statistics. TOKEN_LAYER_ID names the tile-key token
     * that picks the region.
     */
    public static final String KEY_PROVIDER_CLASS = "CachingProvider";
    public static final String KEY_CONFIG_FILE = "ConfigFileURI";
    public static final String KEY_JMX_ENABLED = "EnableJMX";
    public static final String DEFAULT_REGION = "default";
    public static final String TOKEN_LAYER_ID = "LayerID";

    private Map<String, String> m_cacheProperties;
    private String m_tileKeyPattern;
    private String m_emptyKeyPattern;
    private boolean m_isEnabled = false;
    private String m_config;
    private boolean m_jmxEnabled = false;
    /**
     * Maps encoded region names to their caches; safe for concurrent reads, removals and
     * iteration, and synchronized on itself when a cache is added.
     */
    private final Map<String, Cache<String, byte[]>> m_caches;
    /**
     * Both are set only by configCache, so getCache depends on setCacheProperties having
     * succeeded.
     */
    private CacheManager m_cacheManager;
    private String m_providerClass;
    private MutableConfiguration<String, byte[]> m_cacheConfig;

    public JCacheTileCache() {
	m_caches = new ConcurrentHashMap<>();
    }

    @Override
    public void setCacheProperties(Map<String, String> cacheProperties) {
	if (cacheProperties == null || cacheProperties.isEmpty()) {
	    throw new CacheConfigurationException("Cache configuration is not specified");
	}

	// The copy is stored before the checks below, so it replaces the earlier properties even when
	// a check then throws.
	m_cacheProperties = new HashMap<>(cacheProperties);

	// A later call may leave out the provider class if an earlier call stored one, because the
	// check also accepts the field being set already.
	if (m_providerClass == null && !cacheProperties.containsKey(KEY_PROVIDER_CLASS)) {
	    throw new CacheConfigurationException("JCache Provider class (" + KEY_PROVIDER_CLASS
		    + ") is not specified");
	}

	if (m_tileKeyPattern == null && !cacheProperties.containsKey(ITileCache.TILE_KEY_PATTERN) && !cacheProperties.containsKey("TilePathPattern")) {
	    throw new CacheConfigurationException("Tile Key Pattern (" + ITileCache.TILE_KEY_PATTERN
		    + ") is not specified");
	}

	if (cacheProperties.containsKey(KEY_CONFIG_FILE)) {
	    m_config = cacheProperties.get(KEY_CONFIG_FILE);
	}

        // When "TileKeyPattern" is given it takes precedence and is also written into the stored
        // copy under "TilePathPattern"; the caller's map is not changed.
        if (cacheProperties.containsKey(ITileCache.TILE_KEY_PATTERN)) {
            m_tileKeyPattern = cacheProperties.get(ITileCache.TILE_KEY_PATTERN);
            m_cacheProperties.put("TilePathPattern", m_tileKeyPattern);
        } else {
            m_tileKeyPattern = cacheProperties.get("TilePathPattern");

        }

	if (cacheProperties.containsKey(ITileCache.CACHE_ENABLED)) {
	    m_isEnabled = Boolean.valueOf(cacheProperties.get(ITileCache.CACHE_ENABLED));
	}

	if (cacheProperties.containsKey(KEY_PROVIDER_CLASS)) {
	    m_providerClass = cacheProperties.get(KEY_PROVIDER_CLASS);
	}

	if (cacheProperties.containsKey(ITileCache.EMPTY_TILE_KEY_PATTERN)) {
	    m_emptyKeyPattern = cacheProperties.get(ITileCache.EMPTY_TILE_KEY_PATTERN);
	}

	if (cacheProperties.containsKey(KEY_JMX_ENABLED)) {
	    m_jmxEnabled = Boolean.valueOf(cacheProperties.get(KEY_JMX_ENABLED));
	}

	// configCache runs on every call, so each call fetches a manager again and registers that
	// manager's existing caches again.
	configCache();

	LOG.info("TileCache is initialized (enabled=" + m_isEnabled + ").");
    }

    @Override
    public Map<String, String> getCacheProperties() {
	if (m_cacheProperties != null) {
	    return new HashMap<>(m_cacheProperties);
	}
	return null;
    }

    @Override
    public boolean isEnabled() {
	return m_isEnabled;
    }

    private void configCache() {
	try {
	    if (LOG.isDebugEnabled()) {
		LOG.debug("JCache Provider found:");
		for (CachingProvider p : Caching.getCachingProviders()) {
		    LOG.debug("\t" + p.getDefaultURI());
		}
	    }

	    CachingProvider cp = Caching.getCachingProvider(m_providerClass);
	    // Without ConfigFileURI the provider's default URI is used; a malformed URI throws, and
	    // the catch below wraps that as CacheConfigurationException.
	    URI uri = m_config == null ? cp.getDefaultURI() : new URI(m_config);

	    m_cacheManager = cp.getCacheManager(uri, this.getClass().getClassLoader());
	    if (LOG.isDebugEnabled()) {
		LOG.debug("JCache Provider used: " + uri);
	    }

	    // Keys are String and values byte[]; both JMX switches follow EnableJMX. This
	    // configuration is used only when getCache creates a new cache.
	    m_cacheConfig = new MutableConfiguration<String, byte[]>().setTypes(String.class, byte[].class)
		    .setManagementEnabled(m_jmxEnabled).setStatisticsEnabled(m_jmxEnabled);

	    // register the caches already known to the manager
	    for (String name : m_cacheManager.getCacheNames()) {
		m_caches.put(name, m_cacheManager.getCache(name, String.class, byte[].class));
	    }
	} catch (Exception exp) {
	    throw new CacheConfigurationException(exp.getMessage(), exp);
	}
    }

    private Cache<String, byte[]> getCache(Map<String, String> tileKey) {
	try {
	    // Example: LayerID "roads" selects the cache named by the encoded "roads", and a key with
	    // no LayerID selects "default", which is not encoded.
	    String region_key = tileKey.get(TOKEN_LAYER_ID);
	    region_key = (region_key == null ? DEFAULT_REGION : CacheUtilities.getEncodedToken(region_key));

	    Cache<String, byte[]> cache = m_caches.get(region_key);
	    if (cache == null) {
		synchronized (m_caches) {
		    // Second lookup under the lock, so two threads that both missed create or register the
		    // region only once; the manager is asked before createCache because the region may
		    // exist there already.
		    cache = m_caches.get(region_key);
		    if (cache == null) {
			cache = m_cacheManager.getCache(region_key, String.class, byte[].class);
			if (cache == null) {
			    cache = m_cacheManager.createCache(region_key, m_cacheConfig);
			}
			m_caches.put(region_key, cache);
		    }
		}
	    }
	    return cache;
	} catch (Exception exp) {
	    // Any failure here, including one from the manager, reaches callers of get and put as an
	    // unchecked TileCacheException.
	    throw new TileCacheException("Tile Cache error - " + exp.getMessage(), exp);
	}
    }

    @Override
    public byte[] get(Map<String, String> tileKey) {
	byte[] tile = null;
	if (m_isEnabled) {
	    String key = getTileKey(tileKey);

	    if (LOG.isDebugEnabled()) {
		LOG.debug("Get tile from cache - " + key);
	    }

	    tile = getCache(tileKey).get(key);

	    // The empty-tile key is tried only after the normal key misses, and it uses the same
	    // region cache.
	    if (tile == null && m_emptyKeyPattern != null) {
		key = getEmptyTileKey(tileKey);

		if (LOG.isDebugEnabled()) {
		    LOG.debug("Get tile from cache (try empty tile key) - " + key);
		}

		tile = getCache(tileKey).get(key);
	    }

	    if (LOG.isDebugEnabled()) {
		if (tile != null) {
		    LOG.debug("Found in cache - " + key);
		} else {
		    LOG.debug("Not found in cache - " + key);
		}
	    }
	}
	return tile;
    }

    @Override
    public void put(Map<String, String> tileKey, byte[] tileValue) {
	// When caching is disabled, put does nothing and get returns null without touching the
	// manager.
	if (m_isEnabled) {
	    String key = getTileKey(tileKey);

	    if (LOG.isDebugEnabled()) {
		LOG.debug("Put tile to cache - " + key);
	    }

	    getCache(tileKey).put(key, tileValue);
	}
    }
    
    @Override
    public void clear(String key) {
        // The argument is encoded the same way as the LayerID token, so callers pass the raw layer
        // id.
        String region_key = CacheUtilities.getEncodedToken(key);
	Cache<String, byte[]> cache = m_caches.get(region_key);
        if(cache != null) {
            try { 
                LOG.debug("Clear tile cache - " + key);
                cache.clear();
                // Only the local entry is removed, and the manager keeps the emptied cache; the
                // next getCache for this region fetches it from the manager again.
                m_caches.remove(region_key);
            } catch (Exception exp) {
                throw new TileCacheException(exp.getMessage(), exp);
            }
        } else {
            // A region that is not in the map throws instead of being ignored.
            throw new TileCacheException("Tile Cache not found - " + key);
        }
    }
    
    @Override
    public List<CacheInfo> getCacheInfo() {
        List<CacheInfo> cacheInfoList = new ArrayList<>();
        for(String name : m_caches.keySet()) {
            // Names are decoded for the caller; the creation time is always 0 here.
            cacheInfoList.add(new CacheInfo(CacheUtilities.getDecodedToken(name), 0));
        }
        return cacheInfoList;
    }

    protected String getTileKey(Map<String, String> tileKey) {
	// Token values are put into the key unencoded, unlike region names.
	return CacheUtilities.replaceTokens(m_tileKeyPattern, tileKey);
    }

    protected String getEmptyTileKey(Map<String, String> tileKey) {
	return CacheUtilities.replaceTokens(m_emptyKeyPattern, tileKey);
    }
}
