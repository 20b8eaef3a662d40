/*
 * Exercises the tile caches behind the processor: a file system cache under a temporary directory
 * for each test, a JCache cache from the Caffeine provider, and the processor's cache management
 * calls. Each cache test requests the same tile twice. The first request renders the tile and must
 * store it under the key built from the pattern. The test then overwrites the stored bytes with a
 * marker, and the second response must return that marker, which shows it came from the cache.
 */
package com.zalberio.midev.wmts.cache;

import static com.zalberio.midev.wmts.TestSupport.configuration;
import static com.zalberio.midev.wmts.TestSupport.tile;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.midev.wmts.TestSupport;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.GetTileResponse;
import com.zalberio.midev.wmts.processor.SimpleProfileTileType;
import com.zalberio.midev.wmts.processor.WMTSProcessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.cache.Cache;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tiles served through the file system and JCache tile caches, and the cache management of the
 * processor.
 */
class TileCacheTest {

    /**
     * Three bytes can never be a PNG, which starts with an eight-byte signature, so getting them
     * back proves the response came from the cache.
     */
    private static final byte[] CACHED = { 1, 2, 3 };

    /**
     * JUnit supplies a fresh directory for each test and deletes it afterwards, so no stored tile
     * carries over between tests.
     */
    @TempDir
    Path m_root;

    @BeforeEach
    void useLayers() {
        TestSupport.useContent("layers.xml");
    }

    private Map<String, String> fileSystemSettings() {
        Map<String, String> settings = new HashMap<>();
        settings.put("CacheEnabled", "true");
        settings.put("RootPath", m_root.toString());
        // For worldTile this pattern gives world/SIMPLE_PROFILE_TILE/1/1/0.png, where {Format}
        // turns image/png into png.
        settings.put("TileKeyPattern", "{LayerID}/{TileMatrixSet}/{TileMatrix}/{TileCol}/{TileRow}.{Format}");
        return settings;
    }

    private static GetTileRequest worldTile() {
        GetTileRequest request = tile("world", "image/png", 1, 0, 1);
        // This type fills {TileMatrixSet}, as the expected path
        // world/SIMPLE_PROFILE_TILE/1/1/0.png shows.
        request.setTileRequestType(SimpleProfileTileType.SIMPLE_PROFILE_TILE);
        return request;
    }

    @Test
    void fileSystemCacheStoresOnMissAndServesOnHit() throws Exception {
        WMTSProcessor processor = new WMTSProcessor(configuration(fileSystemSettings()));

        byte[] rendered = processor.process(worldTile()).getData();
        Path stored = m_root.resolve("world/SIMPLE_PROFILE_TILE/1/1/0.png");
        assertArrayEquals(rendered, Files.readAllBytes(stored));

        Files.write(stored, CACHED);
        GetTileResponse hit = (GetTileResponse) processor.process(worldTile());
        assertArrayEquals(CACHED, hit.getData());
        assertEquals(3600, hit.getMaxAge());
    }

    @Test
    void emptyTilePatternServesTheSharedEmptyTile() throws Exception {
        Map<String, String> settings = fileSystemSettings();
        settings.put("EmptyTileKeyPattern", "{LayerID}/empty.{Format}");
        Files.createDirectories(m_root.resolve("world"));
        // The shared empty tile exists and nothing is stored at the tile's own path, so the
        // processor is expected to serve the shared file.
        Files.write(m_root.resolve("world/empty.png"), CACHED);

        assertArrayEquals(CACHED, new WMTSProcessor(configuration(settings)).process(worldTile()).getData());
    }

    @Test
    void emptyTilePatternStillStoresRenderedTilesAtTheirOwnPath() throws Exception {
        Map<String, String> settings = fileSystemSettings();
        settings.put("EmptyTileKeyPattern", "{LayerID}/empty.{Format}");

        byte[] rendered = new WMTSProcessor(configuration(settings)).process(worldTile()).getData();
        assertArrayEquals(rendered, Files.readAllBytes(m_root.resolve("world/SIMPLE_PROFILE_TILE/1/1/0.png")));
        // The rendered tile is not written to the shared empty path.
        assertFalse(Files.exists(m_root.resolve("world/empty.png")));
    }

    @Test
    void cacheManagementThroughTheProcessor() {
        WMTSProcessor processor = new WMTSProcessor(configuration(fileSystemSettings()));
        // One request comes first, so the layer has a stored tile before the cache is inspected.
        processor.process(worldTile());

        assertEquals(m_root.toString(), processor.getCacheRootPath());
        List<CacheInfo> info = processor.getCacheInfo();
        assertEquals(1, info.size());
        assertEquals("world", info.get(0).getName());

        // Clearing a layer deletes its directory, after which no cache is reported.
        processor.clear("world");
        assertFalse(Files.exists(m_root.resolve("world")));
        assertTrue(processor.getCacheInfo().isEmpty());
    }

    @Test
    void processorWithoutCacheCannotClear() {
        WMTSProcessor processor = new WMTSProcessor(configuration(null));

        // Without cache settings, clearing fails, the root path is null and the info is an empty
        // list rather than null.
        assertThrows(CacheClearException.class, () -> processor.clear("world"));
        assertNull(processor.getCacheRootPath());
        assertTrue(processor.getCacheInfo().isEmpty());
    }

    @Test
    void jCacheProviderNamedInTheSettings() {
        String providerClass = "com.github.benmanes.caffeine.jcache.spi.CaffeineCachingProvider";
        Map<String, String> settings = new HashMap<>();
        settings.put("CacheEnabled", "true");
        settings.put("CachingProvider", providerClass);
        // Without {TileMatrixSet}, the key for worldTile is world/1/1/0.png.
        settings.put("TileKeyPattern", "{LayerID}/{TileMatrix}/{TileCol}/{TileRow}.{Format}");
        WMTSProcessor processor = new WMTSProcessor(configuration(settings));

        byte[] rendered = processor.process(worldTile()).getData();
        CachingProvider provider = Caching.getCachingProvider(providerClass);
        // The test opens the cache with the provider's default URI and the processor's class
        // loader. It expects the processor to use the same manager and a cache named after the
        // layer.
        Cache<String, byte[]> cache = provider.getCacheManager(provider.getDefaultURI(), WMTSProcessor.class.getClassLoader())
                .getCache("world", String.class, byte[].class);
        assertArrayEquals(rendered, cache.get("world/1/1/0.png"));

        cache.put("world/1/1/0.png", CACHED);
        assertArrayEquals(CACHED, processor.process(worldTile()).getData());
        assertEquals("world", processor.getCacheInfo().get(0).getName());

        processor.clear("world");
        assertNull(cache.get("world/1/1/0.png"));
        // Once a layer has been cleared, clearing it again is expected to fail.
        assertThrows(TileCacheException.class, () -> processor.clear("world"));
    }
}
