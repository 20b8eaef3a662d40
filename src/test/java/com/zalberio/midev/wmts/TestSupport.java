/*
 * Static helpers the tests share. They choose repository content through a system property and
 * build a configuration with a fixed service URL and given cache settings. They also build GetTile
 * requests from whole numbers with the default style and decode response bytes into images.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.wmts.config.WMTSConfiguration;
import com.zalberio.midev.wmts.config.WMTSService;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.TilePosition;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * What the tests share: the repository content they run on and the caller's configuration.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Points the repository at a content file of the test resources.
     */
    public static void useContent(String resource) {
        // The resource is resolved on the test classpath and turned into a file system path, so
        // the content must sit as a plain file.
        try {
            System.setProperty("repository.content",
                    Paths.get(TestSupport.class.getResource("/" + resource).toURI()).toString());
        } catch (URISyntaxException ex) {
            // Rethrown unchecked, so callers need not declare URISyntaxException.
            throw new IllegalStateException(ex);
        }
    }

    public static WMTSConfiguration configuration(Map<String, String> cacheSettings) {
        WMTSConfiguration configuration = new WMTSConfiguration();
        configuration.setService(new WMTSService("http://localhost:8080/wmts"));
        configuration.setCacheSettings(cacheSettings);
        return configuration;
    }

    /**
     * The numbers become text because TilePosition takes text, as KVP values arrive; for example,
     * matrix -1 becomes "-1". The style is always "default" and no version is passed.
     */
    public static GetTileRequest tile(String layer, String format, int matrix, int row, int col) {
        return new GetTileRequest(layer, new TilePosition(String.valueOf(matrix), String.valueOf(row), String.valueOf(col)),
                format, "default");
    }

    public static BufferedImage image(byte[] data) throws IOException {
        // ImageIO.read gives null when no reader recognises the bytes, so the tests would then
        // fail on the image getters.
        return ImageIO.read(new ByteArrayInputStream(data));
    }
}
