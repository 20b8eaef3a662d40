/*
 * Checks how the WMTS processor copes with partly wrong repository content. Each test first
 * selects a content file through TestSupport, then sends a capabilities or tile request and
 * inspects the XML, the response or the exception thrown. duplicates.xml is expected to hold two
 * layers, under /Repository/A and /Repository/B, that share one identifier.
 */
package com.zalberio.midev.wmts;

import static com.zalberio.midev.wmts.TestSupport.configuration;
import static com.zalberio.midev.wmts.TestSupport.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalberio.midev.wmts.exception.DuplicateWMTSLayerIdentifierException;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;
import com.zalberio.midev.wmts.processor.GetCapabilitiesRequest;
import com.zalberio.midev.wmts.processor.WMTSProcessor;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Layers and tile definitions read from repository content that is partly wrong.
 */
class WMTSResourceProviderTest {

    /**
     * JUnit creates a new test instance per method by default, so each test gets its own
     * processor. The content is chosen only after this is built, so the tests expect layers to be
     * read when a request is processed.
     */
    private final WMTSProcessor m_processor = new WMTSProcessor(configuration(null));

    @Test
    void capabilitiesListOnlyTheUsableLayers() {
        TestSupport.useContent("faulty.xml");

        String xml = new String(m_processor.process(new GetCapabilitiesRequest()).getData(), StandardCharsets.UTF_8);

        // Without identifier, tile or valid tile a layer is left out; without metadata it has no abstract.
        assertEquals(1, xml.split("<Layer>", -1).length - 1, xml);
        // The quote must come out as a literal character, not as an entity.
        assertTrue(xml.contains("<ows:Identifier>o'clock</ows:Identifier>"), xml);
        assertFalse(xml.contains("<ows:Abstract>"), xml);
        assertTrue(xml.contains("<ows:ServiceType>OGC WMTS</ows:ServiceType>"), xml);
    }

    @Test
    void identifierWithSingleQuoteIsFound() {
        TestSupport.useContent("faulty.xml");

        assertEquals("image/png", m_processor.process(tile("o'clock", "image/png", 2, 3, 3)).getFormat());
    }

    /**
     * JUnit turns each fully qualified class name in the second column into the Class parameter,
     * and the layer name becomes the display name.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
            "noReference, com.zalberio.midev.wmts.exception.tile.MissingWMTSTileException",
            "missingTile, com.zalberio.midev.wmts.exception.tile.MissingWMTSTileException",
            "badLevels, com.zalberio.midev.wmts.exception.tile.InvalidWMTSTileLevelException",
            "noFormats, com.zalberio.midev.wmts.exception.tile.EmptyWMTSMimeListException" })
    void layerWithoutAValidTileFailsAsServerFault(String layer, Class<? extends WMTSRuntimeException> expected) {
        TestSupport.useContent("faulty.xml");

        WMTSRuntimeException failure = assertThrows(expected, () -> m_processor.process(tile(layer, "image/png", 0, 0, 0)));
        // Every broken layer counts as a server fault, so the client gets HTTP 500.
        assertEquals(WMTSHttpCodeType.INTERNAL_SERVER_ERROR, failure.getHttpCode());
    }

    @Test
    void duplicateIdentifiersFailBothLookups() {
        TestSupport.useContent("duplicates.xml");

        DuplicateWMTSLayerIdentifierException listing = assertThrows(DuplicateWMTSLayerIdentifierException.class,
                () -> m_processor.process(new GetCapabilitiesRequest()));
        assertTrue(listing.getMessage().contains("/Repository/A") && listing.getMessage().contains("/Repository/B"),
                listing.getMessage());
        // A tile request for the shared identifier fails too, instead of picking one of the two
        // layers.
        assertThrows(DuplicateWMTSLayerIdentifierException.class, () -> m_processor.process(tile("world", "image/png", 0, 0, 0)));
    }
}
