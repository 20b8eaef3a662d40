/*
 * Feeds malformed requests through the request constructors, the KVP validator, the request type
 * parser and the processor. Each case must throw its own WMTSRuntimeException subclass carrying
 * BAD_REQUEST. Every case is a Supplier, so the failing call runs only inside assertThrows. Cases
 * that reach the processor depend on the layers.xml content chosen before each case.
 */
package com.zalberio.midev.wmts;

import static com.zalberio.midev.wmts.TestSupport.configuration;
import static com.zalberio.midev.wmts.TestSupport.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalberio.midev.wmts.exception.VersionNegotiationFailedException;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.exception.tile.InvalidWMTSLayerException;
import com.zalberio.midev.wmts.exception.tile.MissingParameterValueException;
import com.zalberio.midev.wmts.exception.tile.TileOutOfRangeException;
import com.zalberio.midev.wmts.processor.GetCapabilitiesRequest;
import com.zalberio.midev.wmts.processor.GetTileRequest;
import com.zalberio.midev.wmts.processor.IWMTSRequest;
import com.zalberio.midev.wmts.processor.SimpleProfileTileType;
import com.zalberio.midev.wmts.processor.TilePosition;
import com.zalberio.midev.wmts.processor.WMTSProcessor;
import com.zalberio.midev.wmts.processor.WMTSRequestType;
import com.zalberio.midev.wmts.validator.RequestParameterValidator;

import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The checks a request goes through, each answering with its own failure and a 400 status.
 */
class RequestValidationTest {

    /**
     * Shared by all cases; null cache settings mean tiles are not cached.
     */
    private static final WMTSProcessor PROCESSOR = new WMTSProcessor(configuration(null));

    @BeforeEach
    void useLayers() {
        // Sets a JVM-wide system property before each case, so every test in the run shares this
        // choice.
        TestSupport.useContent("layers.xml");
    }

    /**
     * The constructor cases show that blank text, such as " " or "", counts as missing, while a
     * TileRow of 1.5 is invalid because it is not a whole number. For world, TileMatrix 2 is a 4x4
     * grid, since level 4 is 16 wide, so row 4 is one past the last index 3 and column -1 is below
     * 0. Level 5 lies above world's 0 to 4 range. world84 starts at level -1, so -2 is invalid.
     */
    static Stream<Arguments> badParameters() {
        // In "other SERVICE" the lower-case key is still found, because the map ignores key case;
        // the value wmts fails because values must match exactly. "wrong TileMatrixSet" names
        // _0_to_5 while world's set is WorldWebMercatorQuad_0_to_4. britain is a standard layer,
        // so it needs a TileMatrixSet and refuses the simple profile.
        return Stream.of(
                bad("missing TileMatrix", MissingParameterValueException.class, () -> new TilePosition(" ", "0", "0")),
                bad("TileRow not a number", InvalidParameterValueException.class, () -> new TilePosition("1", "1.5", "0")),
                bad("missing TileCol", MissingParameterValueException.class, () -> new TilePosition("1", "0", null)),
                bad("missing Style", MissingParameterValueException.class, () -> new GetTileRequest("world", null, "image/png", "")),
                bad("other Style", InvalidParameterValueException.class, () -> new GetTileRequest("world", null, "image/png", "fancy")),
                bad("missing Format", MissingParameterValueException.class, () -> new GetTileRequest("world", null, " ", "default")),
                bad("missing Layer", MissingParameterValueException.class, () -> new GetTileRequest("", null, "image/png", "default")),
                bad("missing SERVICE", MissingParameterValueException.class, () -> kvp(Map.of("REQUEST", "GetTile"))),
                bad("other SERVICE", InvalidParameterValueException.class, () -> kvp(Map.of("service", "wmts", "REQUEST", "GetTile"))),
                bad("missing REQUEST", MissingParameterValueException.class, () -> kvp(Map.of("SERVICE", "WMTS"))),
                bad("unknown REQUEST", InvalidParameterValueException.class, () -> WMTSRequestType.fromValue("GetMap")),
                bad("GetFeatureInfo refused", InvalidParameterValueException.class, () -> PROCESSOR.process(featureInfo())),
                bad("ACCEPTVERSIONS without 1.0.0", VersionNegotiationFailedException.class,
                        () -> PROCESSOR.process(new GetCapabilitiesRequest(null, "1.1.0, 2.0.0"))),
                bad("missing VERSION", MissingParameterValueException.class,
                        () -> PROCESSOR.process(new GetTileRequest(null, "world", new TilePosition("0", "0", "0"), "image/png", "default"))),
                bad("other VERSION", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(new GetTileRequest("1.1.0", "world", new TilePosition("0", "0", "0"), "image/png", "default"))),
                bad("unknown layer", InvalidWMTSLayerException.class, () -> PROCESSOR.process(tile("moon", "image/png", 0, 0, 0))),
                bad("TileMatrix above the levels", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(tile("world", "image/png", 5, 0, 0))),
                bad("TileRow out of range", TileOutOfRangeException.class, () -> PROCESSOR.process(tile("world", "image/png", 2, 4, 0))),
                bad("TileCol out of range", TileOutOfRangeException.class, () -> PROCESSOR.process(tile("world", "image/png", 2, 0, -1))),
                bad("Format the layer lacks", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(tile("world", "image/gif", 0, 0, 0))),
                bad("standard tile without TileMatrixSet", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(tile("britain", "image/png", 0, 0, 0))),
                bad("wrong TileMatrixSet", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(withTileMatrixSet(tile("world", "image/png", 0, 0, 0), "WorldWebMercatorQuad_0_to_5"))),
                bad("simple profile asked of a standard layer", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(simpleProfile(tile("britain", "image/png", 0, 0, 0)))),
                bad("CRS84 TileMatrix below -1", InvalidParameterValueException.class,
                        () -> PROCESSOR.process(tile("world84", "image/png", -2, 0, 0))),
                bad("CRS84 TileRow outside the grid", TileOutOfRangeException.class,
                        () -> PROCESSOR.process(tile("world84", "image/png", 0, 1, 0))));
    }

    /**
     * The case name becomes the display name of each run.
     */
    @ParameterizedTest(name = "{0}")
    @MethodSource("badParameters")
    void badRequestIsRefused(String name, Class<? extends WMTSRuntimeException> expected, Supplier<?> request) {
        // assertThrows accepts the expected class or a subclass of it and returns the exception,
        // so its status can be checked.
        WMTSRuntimeException failure = assertThrows(expected, request::get);
        // Each refusal must also answer 400, not only have the right type.
        assertEquals(WMTSHttpCodeType.BAD_REQUEST, failure.getHttpCode());
    }

    /**
     * The Supplier<?> wildcard lets constructors, parsers and processor calls share one argument
     * slot.
     */
    private static Arguments bad(String name, Class<? extends WMTSRuntimeException> expected, Supplier<?> request) {
        return Arguments.of(name, expected, request);
    }

    /**
     * Wraps the validator call, which gives no result here, so it can serve as a Supplier. The
     * copy into a case-insensitive map matches how the example program looks up keys.
     */
    private static Object kvp(Map<String, String> parameters) {
        RequestParameterValidator.validateCommonKVPParams(new CaseInsensitiveMap<>(parameters));
        return parameters;
    }

    /**
     * Returns the request after setting it, so the call fits inside a Supplier expression.
     */
    private static GetTileRequest withTileMatrixSet(GetTileRequest request, String tileMatrixSet) {
        request.setTileMatrixSet(tileMatrixSet);
        return request;
    }

    /**
     * Asks for a simple profile tile instead of the default request type.
     */
    private static GetTileRequest simpleProfile(GetTileRequest request) {
        request.setTileRequestType(SimpleProfileTileType.SIMPLE_PROFILE_TILE);
        return request;
    }

    /**
     * The version is a valid 1.0.0, so the refusal can come only from the GetFeatureInfo type.
     */
    private static IWMTSRequest featureInfo() {
        return new IWMTSRequest() {
            @Override
            public WMTSRequestType getRequestType() {
                return WMTSRequestType.GET_FEATURE_INFO;
            }

            @Override
            public String getVersion() {
                return "1.0.0";
            }
        };
    }
}
