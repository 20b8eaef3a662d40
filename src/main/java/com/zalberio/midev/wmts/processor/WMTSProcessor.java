/*
 * Routes WMTS requests to a capabilities processor or a tile processor, and for tiles places a
 * tile cache in front of the tile processor. The constructor chooses the cache. An injected cache
 * is used as is; otherwise, if the configuration has cache settings, it loads a class named by a
 * system property or the CachingProvider setting, falls back to FileSystemTileCache, and passes
 * the settings to the cache. A tile lookup uses a key built from position, layer, style, format
 * extension and tile matrix set. A miss renders the tile and stores it; a hit rebuilds the
 * response from the stored bytes.
 */
package com.zalberio.midev.wmts.processor;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.IResourceProvider;
import com.zalberio.midev.wmts.WMTSResourceProvider;
import com.zalberio.midev.wmts.cache.CacheClearException;
import com.zalberio.midev.wmts.cache.CacheInfo;
import com.zalberio.midev.wmts.cache.FileSystemTileCache;
import com.zalberio.midev.wmts.cache.ITileCache;
import com.zalberio.midev.wmts.config.IWMTSConfiguration;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.v1_0_0.processor.GetCapabilitiesProcessor;
import com.zalberio.midev.wmts.v1_0_0.processor.tile.ITileProcessor;
import com.zalberio.midev.wmts.v1_0_0.processor.tile.TileProcessor;
import com.zalberio.midev.wmts.validator.NamedTileValidator;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.cache.spi.CachingProvider;

public final class WMTSProcessor implements IWMTSProcessor, IWMTSTileCache {
  private final static Logger LOGGER = LoggerFactory.getLogger(WMTSProcessor.class);

  private final IGetCapabilitiesProcessor m_getCapabilitiesProcessor;
  private final ITileProcessor  m_tileProcessor;
  private final ITileCache m_tileCache;

  /**
   * This field initializer runs before the constructor body, so the same provider is ready to hand
   * to both processors and to the cached tile path.
   */
  private final IResourceProvider m_resourceProvider = new WMTSResourceProvider();

  public WMTSProcessor(IWMTSConfiguration configuration){
    this(configuration, null);
  }

  /**
   * cache may be null. When it is null and the configuration has no cache settings, m_tileCache
   * stays null and every tile request goes straight to the tile processor.
   */
  protected WMTSProcessor(IWMTSConfiguration configuration, ITileCache cache){
    m_getCapabilitiesProcessor = new GetCapabilitiesProcessor(configuration, m_resourceProvider);
    ITileCache tileCache = cache;
    if (tileCache == null && configuration.getCacheSettings() != null) {
      try {
        // The system property takes precedence. The CachingProvider setting is read only when the
        // property is absent, and a class named by the property skips the type checks below.
        String cacheClass = System.getProperty("wmts.tilecache.class");
        if (cacheClass == null && configuration.getCacheSettings().containsKey("CachingProvider")) {
          cacheClass = configuration.getCacheSettings().get("CachingProvider");
          //Check if caching provider implementation class supports JCache, then use JCache
          Class provider = this.getClass().getClassLoader().loadClass(cacheClass);
          // The provider class is loaded but not instantiated, only to see which contract it
          // implements. A JCache CachingProvider maps to the JCacheTileCache adapter. A class that
          // implements neither contract is dropped with a warning, so the default cache is used.
          if (CachingProvider.class.isAssignableFrom(provider)) {
            cacheClass = "com.zalberio.midev.wmts.cache.JCacheTileCache";
          } else if (!ITileCache.class.isAssignableFrom(provider)) {
            LOGGER.warn("Caching Provider is not supported - {}", cacheClass);
            cacheClass = null;
          }
        }

        if (cacheClass != null) {
          // The cache is created through its no-argument constructor. An unknown class, a failing
          // constructor or a class that is not an ITileCache (ClassCastException) all end in the
          // catch below.
          tileCache = (ITileCache) this.getClass().getClassLoader().loadClass(cacheClass).newInstance();
        }
      } catch (Exception exp) {
        // A load failure leaves tileCache null instead of stopping construction, so the default
        // cache takes over.
        LOGGER.warn("Failed to load tile cache class, use default instead - {}", exp.getMessage(), exp);
      }
      if (tileCache == null) {
        tileCache = new FileSystemTileCache();
      }

      // This runs for a loaded or default cache but not for an injected one, which keeps its own
      // properties.
      tileCache.setCacheProperties(configuration.getCacheSettings());
      LOGGER.info("Loaded tile cache class - {}", tileCache);
    }
    m_tileCache = tileCache;
    m_tileProcessor = new TileProcessor(m_resourceProvider);
  }

  @Override
  public WMTSResponse process(IWMTSRequest request) {
    final WMTSRequestType requestType = request.getRequestType();
    switch (requestType){
      case GET_CAPABILITIES: {
        // The cast relies on the reported type matching the request's class; a mismatch fails with
        // ClassCastException.
        return process((GetCapabilitiesRequest) request);
      }
      case GET_TILE: {
        return process((GetTileRequest) request);
      }
      // Reached only for GET_FEATURE_INFO, the one constant not handled above, which is rejected
      // as an invalid REQUEST value.
      default: {
        throw new InvalidParameterValueException("REQUEST", requestType.getOperationName(), "REQUEST");
      }
    }
  }

  @Override
  public void clear(String layerId) {
    if(m_tileCache != null) {
      m_tileCache.clear(layerId);
    } else {
      // Clearing with no cache is an error, whereas getCacheRootPath and getCacheInfo return null
      // and an empty list in that case.
      throw new CacheClearException("TileCache not found.");
    }
  }

  @Override
  public String getCacheRootPath() {
    String path = null;
    if (m_tileCache != null) {
      path = m_tileCache.getCacheProperties().get("RootPath");
    }

    return path;
  }

  @Override
  public List<CacheInfo> getCacheInfo() {

    if(m_tileCache != null) {
      return m_tileCache.getCacheInfo();
    }

    return Collections.emptyList();
  }

  private WMTSResponse process(GetCapabilitiesRequest request) {
    // Only the accept-versions value is validated, and the capabilities output does not depend on
    // the request.
    RequestParameterValidator.validateAcceptVersions(request.getAcceptVersions());

    return m_getCapabilitiesProcessor.process();
  }

  private WMTSResponse process(GetTileRequest request) {
    RequestParameterValidator.validateVersion(request.getVersion());
    WMTSResponse response = null;
    // A cache that exists but is disabled is bypassed, exactly as if there were no cache.
    if(m_tileCache != null && m_tileCache.isEnabled()) {
      ITileDefinition  tileDefinition = m_resourceProvider.getTileDefinition(request.getLayer());
      // The tile definition must be set before the key is built, because getTileCacheKey passes it
      // to the simple-profile validators.
      request.setTileDefinition(tileDefinition);
      Map<String,String> tileKey = getTileCacheKey(request);
      byte[] tile = m_tileCache.get(tileKey);
      if(tile == null) {
        response = m_tileProcessor.process(request);
        // Only the bytes are cached. On a hit, the format comes from the request and max-age and
        // expiry come from the tile definition.
        m_tileCache.put(tileKey, response.getData());
      } else {
        // The expiry Calendar becomes epoch milliseconds and stays null when the layer has none.
        Long mapExpiringTime = null;
        Calendar mapExpiringDate = tileDefinition.getMapExpirationDate();
        if (mapExpiringDate != null) {
          mapExpiringTime = mapExpiringDate.getTimeInMillis();
        }
        response = new GetTileResponse(tile, request.getImageFormat(), tileDefinition.getMaxAge(), mapExpiringTime);
      }
    } else {
      response = m_tileProcessor.process(request);
    }

    return response;
  }

  private Map<String,String> getTileCacheKey(GetTileRequest request) {
    // The key holds seven entries, and TileMatrixSet may map to null when the request has neither
    // a matrix set nor a simple-profile type.
    Map<String,String> tileKey = new HashMap<String,String>(7);
    //For columns file generation
    tileKey.put("TileCol", String.valueOf(request.getTilePosition().getCol()));
    //For row file generation
    tileKey.put("TileRow", String.valueOf(request.getTilePosition().getRow()));
    //For LayerId folder generation
    tileKey.put("LayerID", request.getLayer());
    //For LevelId folder generation
    tileKey.put("TileMatrix", String.valueOf(request.getTilePosition().getMatrix()));
    tileKey.put("Style", request.getStyle());
    //For mime type extension
    tileKey.put("Format", getExtFromMimeType(request.getImageFormat()));
    String tileMatrixSet = request.getTileMatrixSet();
    SimpleProfileTileType simpleProfileTileType = request.getSimpleProfileType();
    // An explicit tile matrix set wins. Without one, the simple-profile type names the set after
    // its validator has checked the layer, so a CRS84 request is keyed under
    // SIMPLE_PROFILE_CRS84_TILE.
    if(tileMatrixSet == null && simpleProfileTileType != null) {
      switch(simpleProfileTileType) {
        case SIMPLE_PROFILE_CRS84_TILE: {
          NamedTileValidator.validateSimpleProfileCRS84Tile(request.getTileDefinition(), request.getLayer());
          tileMatrixSet = simpleProfileTileType.name();
          break;
        }
        case SIMPLE_PROFILE_TILE: {
          NamedTileValidator.validateSimpleProfileSphericalMercatorTile(request.getTileDefinition(), request.getLayer());
          tileMatrixSet = simpleProfileTileType.name();
          break;
        }
      }
    }
    tileKey.put("TileMatrixSet", tileMatrixSet);
    return tileKey;
  }

  private String getExtFromMimeType(String mimeType) {
    if(mimeType.startsWith("image/")) {
      // This drops the six-character image/ prefix, so image/png gives png.
      return mimeType.substring(6);
    } else if("application/vnd.mapbox-vector-tile".equals(mimeType)) {
      return "mvt";
    }

    // Any other MIME type is used unchanged as the extension.
    return mimeType;
  }
}
