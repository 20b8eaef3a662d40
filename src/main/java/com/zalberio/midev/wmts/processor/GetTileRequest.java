package com.zalberio.midev.wmts.processor;

import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.exception.tile.MissingParameterValueException;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents an OGC WMTS GetTile request.
 */
public final class GetTileRequest implements IWMTSRequest {
    /**
     * Layer, style and format are checked in the constructor. The tile matrix set, the tile type
     * and the tile definition are filled in later through setters, so they can still be null.
     */
    private final String m_layer;
    private final TilePosition m_tilePosition;
    private final String m_imageFormat;
    private final WMTSRequestSupport m_support;
    private ITileDefinition m_tileDefinition;
    private final String m_style;
    private String m_tileMatrixSet;
    private SimpleProfileTileType m_simpleProfileTileType;

    /**
     * @param layer           OGC WMTS layer name
     * @param tilePosition    tile position in the layer's tile set
     * @param imageFormat     image format required by the consumer of the request (IANA MIME format)
     * @param style           requested rendering style to apply to the map image
     */
    @SuppressWarnings("WeakerAccess")
    public GetTileRequest(String layer, TilePosition tilePosition, String imageFormat, String style){
        // Defaults the version to 1.0.0 when the caller does not give one.
        this("1.0.0", layer, tilePosition, imageFormat, style);
    }

    /**
     * @param version OGC version identifier (1.0.0 for WMTS 1.0.0)
     * @param layer           OGC WMTS layer name
     * @param tilePosition    tile position in the layer's tile set
     * @param imageFormat     image format required by the consumer of the request (IANA MIME format)
     * @param style           requested rendering style to apply to the map image
     */
    public GetTileRequest(String version, String layer, TilePosition tilePosition, String imageFormat, String style){
        // Validation runs before any field is assigned, so a bad parameter throws and no
        // half-built request is ever created.
        validateLayer(layer);
        validateFormat(imageFormat);
        validateStyle(style);

        m_layer = layer;
        m_tilePosition = tilePosition;
        m_imageFormat = imageFormat;
        m_style = style;
        m_support = new WMTSRequestSupport(version);
    }

    @Override
    public String getVersion() {
        return m_support.getVersion();
    }

    @Override
    public WMTSRequestType getRequestType() {
        return WMTSRequestType.GET_TILE;
    }

    public String getLayer() {
        return m_layer;
    }

    public String getStyle() {
        return m_style;
    }

    public TilePosition getTilePosition() {
        return m_tilePosition;
    }

    public String getImageFormat() {
        return m_imageFormat;
    }

    /** The idenifier of the tiling scheme for the tile
     * When the value is null, it means a simple profile tile
     * @return Tile matrix set (Tiling scheme)
     */
    public String getTileMatrixSet() {
        return m_tileMatrixSet;
    }

    /**
     * A blank or null value is rejected here. Leaving the field null is the only way to mark a
     * simple profile tile.
     */
    public void setTileMatrixSet(String tileMatrixSet) {
        validateTileMatrixSet(tileMatrixSet);
        m_tileMatrixSet = tileMatrixSet;
    }

    public SimpleProfileTileType getSimpleProfileType() {
        return m_simpleProfileTileType;
    }

    /**
     * Sets the field that getSimpleProfileType reads. It is only used for the cache key when no
     * tile matrix set has been set.
     */
    public void setTileRequestType(SimpleProfileTileType tileRequestType) {
        this.m_simpleProfileTileType = tileRequestType;
    }

    /**
     * @return the tile definition of the requested layer
     */
    public ITileDefinition getTileDefinition() {
        return m_tileDefinition;
    }

    /**
     *
     * @param tileDefinition the tile definition of the requested layer
     */
    public void setTileDefinition(ITileDefinition tileDefinition) {
        m_tileDefinition = tileDefinition;
    }

    private static void validateLayer(String layer){
        if (StringUtils.isBlank(layer)) {
            throw new MissingParameterValueException(
                    "Layer",
                    "Layer");
        }
    }

    private static void validateTileMatrixSet(String tileMatrixSet){
        if (StringUtils.isBlank(tileMatrixSet)) {
            throw new MissingParameterValueException(
                    "TileMatrixSet",
                    "TileMatrixSet");
        }
    }

    /**
     * The only style accepted is "default", in any letter case. A blank style reports a missing
     * value, and any other style reports an invalid one.
     */
    private static void validateStyle(String style){
        if(StringUtils.isBlank(style)) {
            throw new MissingParameterValueException("Style", "Style");
        } else if(!style.equalsIgnoreCase("default")){
            throw new InvalidParameterValueException("Style", style, "Style");
        }
    }

    private static void validateFormat(String format){
        if (StringUtils.isBlank(format)) {
            throw new MissingParameterValueException("Format", "Format");
        }
    }

    /**
     * Every field is compared, including the ones set later through setters. Two requests for the
     * same tile can therefore be unequal until both have been populated the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetTileRequest that = (GetTileRequest) o;

        if (m_layer != null ? !m_layer.equals(that.m_layer) : that.m_layer != null) return false;
        if (m_tilePosition != null ? !m_tilePosition.equals(that.m_tilePosition) : that.m_tilePosition != null)
            return false;
        if (m_imageFormat != null ? !m_imageFormat.equals(that.m_imageFormat) : that.m_imageFormat != null)
            return false;
        if (m_support != null ? !m_support.equals(that.m_support) : that.m_support != null) return false;
        if (m_tileDefinition != null ? !m_tileDefinition.equals(that.m_tileDefinition) : that.m_tileDefinition != null)
            return false;
        if (m_style != null ? !m_style.equals(that.m_style) : that.m_style != null) return false;
        if (m_tileMatrixSet != null ? !m_tileMatrixSet.equals(that.m_tileMatrixSet) : that.m_tileMatrixSet != null)
            return false;
        if (m_simpleProfileTileType != that.m_simpleProfileTileType)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_layer, m_tilePosition, m_imageFormat, m_support, m_tileDefinition, m_style, m_tileMatrixSet,
                m_simpleProfileTileType);
    }
}
