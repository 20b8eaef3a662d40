/*
 * Bundles a WMTS layer with its tile definition and metadata record. The metadata is null when the
 * provider could not load it. The constructor classifies the tile once as a spherical Mercator or
 * CRS84 simple-profile tile and caches both flags for later queries.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.metadata.IMetadataRecord;
import com.zalberio.midev.wmts.layer.IWMTSLayer;
import com.zalberio.midev.wmts.util.WMTSUtilities;

public final class WMTSResource {

	private final IWMTSLayer m_wmtsLayer;
	private final ITileDefinition m_tile;
	private final IMetadataRecord m_metadata;
	private final boolean m_simpleProfileSphericalMercatorTile;
	private final boolean m_simpleProfileCRS84Tile;

	public WMTSResource(IWMTSLayer wmtsLayer, ITileDefinition tileDefinition, IMetadataRecord metadata) {
		m_wmtsLayer = wmtsLayer;
		m_tile = tileDefinition;
		m_metadata = metadata;
		m_simpleProfileSphericalMercatorTile = WMTSUtilities.isSimpleProfileSphericalMercatorTile(tileDefinition);
		m_simpleProfileCRS84Tile = WMTSUtilities.isSimpleProfileCRS84Tile(tileDefinition);
	}
	
	public IWMTSLayer getWMTSLayer() {
		return m_wmtsLayer;
	}

	/**
	 * Returns the shared definition itself; TileMatrixSetCreator copies it before making any
	 * changes.
	 */
	public ITileDefinition getTile() {
		return m_tile;
	}

	public IMetadataRecord getMetadata() {
		return m_metadata;
	}

	/**
	 * A layer counts as simple profile when either cached flag is set.
	 */
	public boolean isSimpleProfileLayer() {
		return m_simpleProfileSphericalMercatorTile || m_simpleProfileCRS84Tile;
	}
	
	public boolean isSimpleProfileSphericalMercatorLayer() {
		return m_simpleProfileSphericalMercatorTile;
	}
	
	public boolean isSimpleProfileCRS84Layer() {
		return m_simpleProfileCRS84Tile;
	}
}
