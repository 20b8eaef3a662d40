/*
 * Fluent builder for a WMTS TileMatrix: each setter records its value in a private template
 * instance and returns the builder, and build() copies the template into a fresh TileMatrix.
 * Setters can be called in any order and repeated, with the last call for a field winning. Fields
 * never set keep whatever the template holds by default.
 */
package com.zalberio.midev.wmts.ows;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.opengis.wmts.v_1_0.TileMatrix;

public final class TileMatrixBuilder {
    /**
     * Template that collects the setter values; it stays alive across build() calls, so one
     * builder can produce several matrices.
     */
    private final TileMatrix m_tileMatrix;

    public TileMatrixBuilder() {
        m_tileMatrix = new TileMatrix();
    }

    /**
     * Each call returns a new object, so later setter calls leave matrices already built
     * unchanged, except that the identifier CodeType is the same instance in both.
     */
    public TileMatrix build() {
        final TileMatrix tileMatrix = new TileMatrix();

        tileMatrix.setIdentifier(m_tileMatrix.getIdentifier());
        tileMatrix.setTileWidth(m_tileMatrix.getTileWidth());
        tileMatrix.setTileHeight(m_tileMatrix.getTileHeight());
        tileMatrix.setMatrixWidth(m_tileMatrix.getMatrixWidth());
        tileMatrix.setMatrixHeight(m_tileMatrix.getMatrixHeight());
        tileMatrix.setScaleDenominator(m_tileMatrix.getScaleDenominator());

        final List<String> topLeftCorner = tileMatrix.getTopLeftCorner();
        // The corner strings are copied into the new matrix's own list rather than sharing the
        // template's list.
        topLeftCorner.addAll(m_tileMatrix.getTopLeftCorner());

        return tileMatrix;
    }

    public TileMatrixBuilder identifier(final String identifier) {
        m_tileMatrix.setIdentifier(CodeTypeBuilder.build(identifier));
        return this;
    }

    /**
     * Widths and heights are stored as BigInteger, so a tile width of 256 becomes BigInteger 256;
     * matrix sizes take a long instead of an int.
     */
    public TileMatrixBuilder tileWidth(final int tileWidth) {
        m_tileMatrix.setTileWidth(BigInteger.valueOf(tileWidth));
        return this;
    }

    public TileMatrixBuilder tileHeight(final int tileHeight) {
        m_tileMatrix.setTileHeight(BigInteger.valueOf(tileHeight));
        return this;
    }

    public TileMatrixBuilder matrixWidth(final long matrixWidth) {
        m_tileMatrix.setMatrixWidth(BigInteger.valueOf(matrixWidth));
        return this;
    }

    public TileMatrixBuilder matrixHeight(final long matrixHeight) {
        m_tileMatrix.setMatrixHeight(BigInteger.valueOf(matrixHeight));
        return this;
    }

    public TileMatrixBuilder scaleDenominator(final double scaleDenominator) {
        m_tileMatrix.setScaleDenominator(scaleDenominator);
        return this;
    }

    /**
     * Stores the corner as two strings in x-then-y order, so (-180.0, 90.0) gives ["-180.0",
     * "90.0"]; each call replaces the previous corner.
     */
    public TileMatrixBuilder topLeftCorner(final double horizontalPoint, final double verticalPoint) {
        final List<String> coordinates = new ArrayList<>();
        coordinates.add(String.valueOf(horizontalPoint));
        coordinates.add(String.valueOf(verticalPoint));
        m_tileMatrix.setTopLeftCorner(coordinates);
        return this;
    }
}
