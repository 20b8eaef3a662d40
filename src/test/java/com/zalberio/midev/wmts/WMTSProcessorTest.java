/*
 * Runs the processor on layers.xml without a tile cache. The capabilities test parses the returned
 * XML and checks service metadata, layer links and tile matrix sets with XPath. Three GetTile
 * tests cover the standard, simple profile Web Mercator and simple profile CRS84 cases, decoding
 * the image bytes and checking size, format and caching values.
 */
package com.zalberio.midev.wmts;

import static com.zalberio.midev.wmts.TestSupport.configuration;
import static com.zalberio.midev.wmts.TestSupport.image;
import static com.zalberio.midev.wmts.TestSupport.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalberio.midev.ogc.ows.v1_1_0.OGCType;
import com.zalberio.midev.wmts.config.WMTSConfiguration;
import com.zalberio.midev.wmts.processor.GetCapabilitiesRequest;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.GetTileResponse;
import com.zalberio.midev.wmts.processor.SimpleProfileTileType;
import com.zalberio.midev.wmts.processor.WMTSProcessor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The jobs of the processor without a tile cache: capabilities and the three kinds of GetTile.
 */
class WMTSProcessorTest {

    /**
     * JUnit Jupiter makes a new instance for each test method, so each test gets its own
     * processor.
     */
    private final WMTSProcessor m_processor = new WMTSProcessor(configuration(null));

    @BeforeEach
    void useLayers() {
        TestSupport.useContent("layers.xml");
    }

    @Test
    void capabilitiesDescribeEveryLayer() throws Exception {
        // The OGC metadata is supplied so the service title and provider name can be expected back
        // verbatim.
        OGCType ogc = new OGCType();
        ogc.setServiceProvider(new OGCType.ServiceProvider());
        ogc.getServiceProvider().setProviderName("Tiles Inc.");
        ogc.setServiceIdentification(new OGCType.ServiceIdentification());
        ogc.getServiceIdentification().setTitle("World tiles");
        ogc.getServiceIdentification().setServiceType("OGC WMTS");
        ogc.getServiceIdentification().getServiceTypeVersions().add("1.0.0");
        WMTSConfiguration configuration = configuration(null);
        configuration.setOgcType(ogc);

        // Both VERSION and ACCEPTVERSIONS are 1.0.0, so version negotiation succeeds.
        byte[] xml = new WMTSProcessor(configuration).process(new GetCapabilitiesRequest("1.0.0", "1.0.0")).getData();

        // The ows prefix is dropped so that the paths below name elements plainly.
        String text = new String(xml, StandardCharsets.UTF_8).replaceAll("(</?)ows:", "$1");
        // The default factory is not namespace-aware, so XPath matches elements by the names as
        // written once the ows prefix is removed.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        XPath xpath = XPathFactory.newInstance().newXPath();
        assertEquals("World tiles", xpath.evaluate("//ServiceIdentification/Title", document));
        assertEquals("Tiles Inc.", xpath.evaluate("//ProviderName", document));
        assertEquals("2", xpath.evaluate("count(//Profile)", document));
        // Layers must appear in the order world, world84, britain.
        assertEquals("world world84 britain", xpath.evaluate(
                "concat(//Layer[1]/Identifier, ' ', //Layer[2]/Identifier, ' ', //Layer[3]/Identifier)", document));
        assertEquals("The world", xpath.evaluate("//Layer[1]/Abstract", document));
        // XPath positions start at 1, so Format[2] is world's second format.
        assertEquals("image/jpeg", xpath.evaluate("//Layer[1]/Format[2]", document));
        assertEquals("WorldWebMercatorQuad_0_to_4", xpath.evaluate("//Layer[1]/TileMatrixSetLink/TileMatrixSet", document));
        // The simple profile template carries only TileMatrix, TileCol and TileRow, with column
        // before row. The standard template below adds {style} and {TileMatrixSet}.
        assertEquals("http://localhost:8080/wmts/1.0.0/simpleProfileTile/tiles/world/{TileMatrix}/{TileCol}/{TileRow}.png",
                xpath.evaluate("//Layer[1]/ResourceURL[@resourceType='simpleProfileTile']/@template", document));
        assertEquals("http://localhost:8080/wmts/1.0.0/default/tiles/world84/{style}/{TileMatrixSet}/{TileMatrix}/{TileCol}/{TileRow}.png",
                xpath.evaluate("//Layer[2]/ResourceURL[@resourceType='tile']/@template", document));

        String mercator = "//Contents/TileMatrixSet[Identifier='WorldWebMercatorQuad_0_to_4']";
        assertEquals("urn:ogc:def:wkss:OGC:1.0:GoogleMapsCompatible", xpath.evaluate(mercator + "/WellKnownScaleSet", document));
        // Level 0 of the Web Mercator set must have a scale denominator of about 559082264, within
        // 1.
        assertEquals(559082264, Double.parseDouble(xpath.evaluate(mercator + "/TileMatrix[1]/ScaleDenominator", document)), 1);
        // The set runs from level 0 to 4, so TileMatrix[5] is level 4, which is 2^4 = 16 tiles
        // wide.
        assertEquals("16", xpath.evaluate(mercator + "/TileMatrix[5]/MatrixWidth", document));
        String crs84 = "//Contents/TileMatrixSet[Identifier='WorldCRS84Quad_-1_to_3']";
        assertEquals("urn:ogc:def:wkss:OGC:1.0:GoogleCRS84Quad", xpath.evaluate(crs84 + "/WellKnownScaleSet", document));
        // The CRS84 set starts at identifier -1 with a 1x1 grid of 256-high tiles. Its third
        // matrix, level 1, is 4x2, twice as wide as it is high.
        assertEquals("-1 1x1 256, 1 4x2", xpath.evaluate("concat("
                + crs84 + "/TileMatrix[1]/Identifier, ' ', " + crs84 + "/TileMatrix[1]/MatrixWidth, 'x', "
                + crs84 + "/TileMatrix[1]/MatrixHeight, ' ', " + crs84 + "/TileMatrix[1]/TileHeight, ', ', "
                + crs84 + "/TileMatrix[3]/Identifier, ' ', " + crs84 + "/TileMatrix[3]/MatrixWidth, 'x', "
                + crs84 + "/TileMatrix[3]/MatrixHeight)", document));
        // The third tile matrix set is britain's, in British National Grid.
        assertEquals("urn:ogc:def:crs:EPSG::27700", xpath.evaluate("//Contents/TileMatrixSet[3]/SupportedCRS", document));
    }

    @Test
    void standardTileHasTheDefinitionsSize() throws Exception {
        GetTileRequest request = tile("britain", "image/png", 1, 1, 0);
        // A standard tile needs an explicit TileMatrixSet; without one the request is refused.
        request.setTileMatrixSet("epsg:27700_0_to_5_512_635348865");

        GetTileResponse response = (GetTileResponse) m_processor.process(request);

        BufferedImage image = image(response.getData());
        assertEquals(512, image.getWidth());
        assertEquals(512, image.getHeight());
        // britain expects a 600 second max age and no expiration date.
        assertEquals(600, response.getMaxAge());
        assertNull(response.getMapExpirationDate());
    }

    @Test
    void simpleProfileWebMercatorTile() throws Exception {
        // Level 4 is 16x16, so column 15, row 15 is the last tile at the bottom-right corner.
        GetTileRequest request = tile("world", "image/jpeg", 4, 15, 15);
        request.setTileRequestType(SimpleProfileTileType.SIMPLE_PROFILE_TILE);

        GetTileResponse response = (GetTileResponse) m_processor.process(request);

        assertEquals(256, image(response.getData()).getWidth());
        assertEquals("image/jpeg", response.getFormat());
        assertEquals(3600, response.getMaxAge());
        // The expiration date is compared in epoch milliseconds.
        assertEquals(Instant.parse("2030-01-01T00:00:00Z").toEpochMilli(), response.getMapExpirationDate());
    }

    @Test
    void simpleProfileCRS84TileStartsAtMinusOneAndIs256High() throws Exception {
        // Neither a request type nor a TileMatrixSet is set, unlike britain; level -1 is accepted
        // and yields the 256x256 tile.
        GetTileResponse response = (GetTileResponse) m_processor.process(tile("world84", "image/png", -1, 0, 0));

        BufferedImage image = image(response.getData());
        assertEquals(256, image.getWidth());
        assertEquals(256, image.getHeight());
    }
}
