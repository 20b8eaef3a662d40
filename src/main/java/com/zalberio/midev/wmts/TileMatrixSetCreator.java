/*
 * Builds a WMTS TileMatrixSet description for one resource. The constructor copies the tile
 * definition and applies the CRS84 simple-profile adjustments to the copy. It also classifies the
 * coordinate system once, as spherical Mercator, CRS84 or any long/lat system, and picks the CRS
 * URN. create() then combines a generated identifier, a bounding box, an optional well-known scale
 * set and one tile matrix per zoom level. Stored levels are one-based and are shifted down by one
 * for published matrix identifiers, and the tile grid is queried at level + 1 to match.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.coordsys.util.CoordSysUtilities;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.maptiling.TileGridFactory;
import com.zalberio.midev.util.Code;
import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.ows.BoundingBoxBuilder;
import com.zalberio.midev.wmts.ows.TileMatrixBuilder;
import com.zalberio.midev.wmts.ows.TileMatrixSetBuilder;
import com.pb.lisdk.maptiling.ITileCoordinateRange;
import com.pb.lisdk.maptiling.ITileGrid;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import net.opengis.ows.v_1_1_0.BoundingBoxType;
import net.opengis.wmts.v_1_0.TileMatrix;
import net.opengis.wmts.v_1_0.TileMatrixSet;

public class TileMatrixSetCreator {

	private final WMTSResource m_resource;
	private final ITileDefinition m_tileDefinition;
	private final boolean m_sphericalMercatorTile;
	private final boolean m_crs84Tile;
	/**
	 * True for any long/lat system, not only CRS84; it decides whether a scale denominator needs
	 * converting from degrees to meters.
	 */
	private final boolean m_sphericalCoordSys;
	private final String m_supportedCRS;

	/**
	 * Computed once from the extents of the spherical Mercator and WGS84 long/lat systems; their
	 * ratio turns a resolution in degrees into meters.
	 */
	private static final double WORLD_WIDTH_IN_METERS = getWorldWidthInMeters();
	private static final double WORLD_WIDTH_IN_DEGREES = getWorldWidthInDegrees();
	/**
	 * WMTS standardized rendering pixel size of 0.28 mm, in meters, used as the divisor for every
	 * scale denominator.
	 */
	private static final double STANDARDIZED_RENDERING_PIXEL_SIZE = 0.00028;

	public TileMatrixSetCreator(WMTSResource resource) {
		m_resource = resource;

		// Do not modify the original tile definition from repository.
		m_tileDefinition = (ITileDefinition) resource.getTile().getCopy();
		// The adjusted copy feeds every later step, so the levels, tile size and identifier all
		// see the CRS84 simple-profile values.
		if (resource.isSimpleProfileCRS84Layer()) {
			// Simple Profile for CRS84 requires Tile Height to be 256 pixels.
			m_tileDefinition.setTileHeight(256);

			// Simple Profile for CRS84 requires min level to be 0.
			if (m_tileDefinition.getMapMinLevel() == 1)
				m_tileDefinition.setMapMinLevel(0);
		}

		String coordSysStr = resource.getTile().getMapSrsName();
		CoordSys coordSys = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(coordSysStr);
		m_sphericalMercatorTile = CoordSysConstants.projected3857.equivalent(coordSys);
		m_crs84Tile = CoordSysConstants.longLatWGS84.equivalent(coordSys);
		m_sphericalCoordSys = CoordSysUtilities.isLongLat(coordSys);
		// Must run after m_crs84Tile is assigned, because getSupportedCRS reads it.
		m_supportedCRS = getSupportedCRS(coordSys);
	}

	/**
	 * The identifier, bounding box and matrices all use the copied definition's bounds, so they
	 * describe the same extent in m_supportedCRS.
	 */
	public TileMatrixSet create() {
		String wellKnownScaleSet = getWellKnownScaleSet();
		DoubleRect mapBounds = m_tileDefinition.getMapBounds();
		String identifier = new TileMatrixSetIdentifierGenerator.Builder(getMinLevel(), getMaxLevel(), m_tileDefinition.getMapSrsName())
				.tileWidth(getTileWidth())
				.bounds(mapBounds)
				.simpleProfile(m_resource.isSimpleProfileLayer())
				.build()
				.createIdentifier();

		List<TileMatrix> tileMatrixList = createTileMatrices();
		JAXBElement<BoundingBoxType> boundingBox = BoundingBoxBuilder.build(m_supportedCRS, mapBounds.getMinX(), mapBounds.getMinY(), mapBounds.getMaxX(), mapBounds.getMaxY());
		return TileMatrixSetBuilder.build(identifier, identifier, m_supportedCRS, boundingBox, wellKnownScaleSet, tileMatrixList);
	}

	private List<TileMatrix> createTileMatrices() {
		List<TileMatrix> tileMatrices = new ArrayList<>();
		DoubleRect mapBounds = m_tileDefinition.getMapBounds();
		// The full map width is used at every level; each level only changes how many columns that
		// width is split into.
		Double widthRealWorld = Math.abs(mapBounds.getMaxX() - mapBounds.getMinX());
		ITileGrid grid = TileGridFactory.getInstance().getTileGrid(m_tileDefinition);
		for (int level = getMinLevel(); level <= getMaxLevel(); level++) {
			// Published levels are zero-based while the grid is one-based, so published level 0
			// asks the grid for level 1.
			ITileCoordinateRange range = grid.tileRangeForLevel(level + 1);
			TileMatrix tileMatrix = new TileMatrixBuilder()
					.identifier(String.valueOf(level))
					.topLeftCorner(mapBounds.getMinX(), mapBounds.getMaxY())
					.tileWidth(getTileWidth())
					.tileHeight(getTileHeight())
					.matrixWidth(range.getColumnCount())
					.matrixHeight(range.getRowCount())
					.scaleDenominator(calculateScaleDenominator(range.getColumnCount(), widthRealWorld))
					.build();
			tileMatrices.add(tileMatrix);
		}
		return tileMatrices;
	}

	/**
	 * Divides the map width by its total pixel width to get ground units per pixel, then divides
	 * by 0.00028 m. Example: a width of 40075016.68 m split into one 256-pixel column gives
	 * 156543.03 m per pixel and a denominator of about 559082264.
	 */
	private double calculateScaleDenominator(long matrixWidth, double widthRealWorld) {
		// The multiplication is done in long, so large column counts cannot overflow int.
		long widthPixel = getTileWidth() * matrixWidth;
		double resolution = widthRealWorld / widthPixel;
		// If coordinate system of tile definition is lat/lon, the result is in degrees, which would be converted to meters.
		if (m_sphericalCoordSys)
			resolution = resolution * WORLD_WIDTH_IN_METERS / WORLD_WIDTH_IN_DEGREES;

		return resolution / STANDARDIZED_RENDERING_PIXEL_SIZE;
	}

	private static double getWorldWidthInMeters() {
		DoubleRect mbr = CoordSysConstants.projected3857.getMBR();
		return Math.abs(mbr.getMaxX() - mbr.getMinX());
	}

	private static double getWorldWidthInDegrees() {
		DoubleRect mbr = CoordSysConstants.longLatWGS84.getMBR();
		return Math.abs(mbr.getMaxX() - mbr.getMinX());
	}

	/**
	 * Any system other than spherical Mercator or CRS84 gets null, so no well-known scale set is
	 * declared.
	 */
	private String getWellKnownScaleSet() {
		if (m_sphericalMercatorTile)
			return "urn:ogc:def:wkss:OGC:1.0:GoogleMapsCompatible";
		else if (m_crs84Tile)
			return "urn:ogc:def:wkss:OGC:1.0:GoogleCRS84Quad";
		return null;
	}

	/**
	 * Prefers the CRS84 URN, then an EPSG URN such as urn:ogc:def:crs:EPSG::27700, and otherwise
	 * falls back to the string form of the MapInfo code.
	 */
	private String getSupportedCRS(CoordSys coordSys) {
		if (m_crs84Tile)
			return "urn:ogc:def:crs:OGC:1.3:CRS84";

		Code epsgCode = coordSys.getCodes().getFirstCode("epsg");
		if (epsgCode != null)
			return "urn:ogc:def:crs:EPSG::" + epsgCode.getCode();

		return coordSys.getCodes().getFirstCode("mapinfo").toString();
	}

	private int getTileWidth() {
		return m_tileDefinition.getTileWidth();
	}

	private int getTileHeight() {
		// Simple Profile for CRS84 requires Tile Height to be 256 pixels.
		if (m_resource.isSimpleProfileCRS84Layer())
			return 256;

		return m_tileDefinition.getTileHeight();
	}

	private int getMaxLevel() {
		// Stored levels are one-based; subtracting one gives the zero-based published identifier.
		return m_tileDefinition.getMapMaxLevel() - 1;
	}

	/**
	 * For a CRS84 simple-profile layer stored from level 1, the constructor has already lowered
	 * the minimum to 0, so this yields -1. Published identifiers then start at -1, and the grid is
	 * queried at level 0.
	 */
	private int getMinLevel() {
		int minLevel = m_tileDefinition.getMapMinLevel() - 1;
		// Simple Profile for CRS84 requires min level to be 0.
		if (m_resource.isSimpleProfileCRS84Layer() && minLevel == 0)
			return -1;
		return minLevel;
	}
}
