/*
 * Builds TileMatrixSet identifier strings from a level range, a CRS name, a tile width and bounds,
 * all set through the nested Builder, which validates them before construction. Simple-profile
 * sets get a fixed quad name plus the level range, for example WorldWebMercatorQuad_0_to_18. Other
 * sets embed the cleaned CRS string, the level range, the tile width and the hash code of the
 * bounds, so sets that differ only in width or extent get distinct identifiers.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

import org.apache.commons.lang3.StringUtils;

public final class TileMatrixSetIdentifierGenerator {
	private final int m_minLevel;
	private final int m_maxLevel;
	private final String m_crs;
	private final int m_tileWidth;
	private final DoubleRect m_bounds;
	private final boolean m_simpleProfile;

	private TileMatrixSetIdentifierGenerator(Builder builder) {
		m_minLevel = builder.m_minLevel;
		m_maxLevel = builder.m_maxLevel;
		m_crs = builder.m_crs;
		m_bounds = builder.m_bounds;
		m_tileWidth = builder.m_tileWidth;
		m_simpleProfile = builder.m_simpleProfile;
	}

	public String createIdentifier() {
		if (m_simpleProfile) {
			String simpleProfileCRSIdentifierPrefix = createSimpleProfileCRSIdentifierPrefix();
			return createCRSAndLevelIdentifierPrefix(simpleProfileCRSIdentifierPrefix).toString();
		}
		return createStandardProfileIdentifier();
	}

	/**
	 * Example: a CRS of "my crs, v2" with levels 0 to 5 and width 256 gives
	 * "my_crs_v2_0_to_5_256_" followed by the bounds hash.
	 */
	private String createStandardProfileIdentifier() {
		// Replace spaces with underscores and drop commas from the CRS string.
		String crsIdentifierPrefix = m_crs.replaceAll(" ", "_");
		crsIdentifierPrefix = crsIdentifierPrefix.replaceAll(",", "");
		StringBuilder crsAndLevelIdentifierPrefix = createCRSAndLevelIdentifierPrefix(crsIdentifierPrefix);
		crsAndLevelIdentifierPrefix.append('_').append(m_tileWidth);
		crsAndLevelIdentifierPrefix.append('_').append(String.valueOf(m_bounds.hashCode()));
		return crsAndLevelIdentifierPrefix.toString();
	}

	private StringBuilder createCRSAndLevelIdentifierPrefix(String crsIdentifierPrefix) {
		StringBuilder identifierBuilder = new StringBuilder();
		identifierBuilder.append(crsIdentifierPrefix).append('_').append(m_minLevel).append("_to_").append(m_maxLevel);
		return identifierBuilder;
	}

	private String createSimpleProfileCRSIdentifierPrefix() {
		// The CRS is lowercased so that "EPSG:3857" matches the lowercase constants; any CRS other
		// than the two simple-profile codes is rejected.
		switch (m_crs.toLowerCase()) {
		case WMTSConstants.SPHERICAL_MERCATOR_EPSG_CODE:
			return WMTSConstants.WORLD_WEB_MERCATOR_QUAD;
		case WMTSConstants.CRS84_EPSG_CODE:
			return WMTSConstants.WORLD_CRS84_QUAD;
		default:
			throw new WMTSRuntimeException("Unsupported Projection: " + m_crs);
		}
	}

	public static class Builder {
		private final int m_minLevel;
		private final int m_maxLevel;
		private final String m_crs;
		private int m_tileWidth;
		private DoubleRect m_bounds;
		private boolean m_simpleProfile;

		public Builder(int minLevel, int maxLevel, String crs) {
			if (StringUtils.isEmpty(crs))
				throw new WMTSRuntimeException("Unknown Projection");
			// -1 is the lowest level allowed, which lets the CRS84 simple-profile minimum of -1
			// through.
			if (minLevel < -1 || minLevel > maxLevel)
				throw new WMTSRuntimeException("Invalid levels");

			m_minLevel = minLevel;
			m_maxLevel = maxLevel;
			m_crs = crs;
		}

		public Builder tileWidth(int tileWidth) {
			m_tileWidth = tileWidth;
			return this;
		}

		public Builder bounds(DoubleRect bounds) {
			m_bounds = bounds;
			return this;
		}

		public Builder simpleProfile(boolean simpleProfile) {
			m_simpleProfile = simpleProfile;
			return this;
		}

		public TileMatrixSetIdentifierGenerator build() {
			validate();
			return new TileMatrixSetIdentifierGenerator(this);
		}

		/**
		 * Simple-profile identifiers use neither the tile width nor the bounds, so the checks run
		 * only for the standard form, where null bounds would fail at hashCode.
		 */
		private void validate() {
			if (m_simpleProfile) {
				return;
			}
			if (m_tileWidth <= 0)
				throw new WMTSRuntimeException("Invalid tile width");
			if (m_bounds == null || m_bounds.isEmpty())
				throw new WMTSRuntimeException("Invalid bounds");
		}
	}
}
