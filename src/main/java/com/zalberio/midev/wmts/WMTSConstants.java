/*
 * Shared constants: WMTS request parameter names, values for the service, version and default
 * style, the two simple-profile CRS codes with their quad names, and world bounds rectangles for
 * EPSG:4326 and EPSG:3857.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.util.DoubleRect;

public final class WMTSConstants {

	private WMTSConstants() {
	}
	
	public static final String PARAM_LAYER = "Layer";
	public static final String PARAM_STYLE = "Style";
	public static final String PARAM_FORMAT = "Format";
	public static final String PARAM_TILE_MATRIX_SET = "TileMatrixSet";
	public static final String PARAM_TILE_MATRIX = "TileMatrix";
	public static final String PARAM_TILE_ROW = "TileRow";
	public static final String PARAM_TILE_COL = "TileCol";
	/**
	 * Kept lowercase because the identifier generator compares them against a lowercased CRS name.
	 */
	public static final String SPHERICAL_MERCATOR_EPSG_CODE = "epsg:3857";
	public static final String CRS84_EPSG_CODE = "epsg:4326";

	public static final String WMTS_SERVICE = "WMTS";
	public static final String DEFAULT_STYLE = "default";
	public static final String VERSION_1_0_0 = "1.0.0";
	
	public static final String WORLD_WEB_MERCATOR_QUAD = "WorldWebMercatorQuad";
	public static final String WORLD_CRS84_QUAD = "WorldCRS84Quad";

	public static final DoubleRect EPSG_4326_BOUNDS = new DoubleRect(-180.0, -90.0, 180.0, 90.0);
	public static final DoubleRect EPSG_3857_BOUNDS = new DoubleRect(-20037508.34, -20037508.34, 20037508.34, 20037508.34);
}
