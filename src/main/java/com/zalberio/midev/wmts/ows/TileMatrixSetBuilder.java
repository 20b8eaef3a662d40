/*
 * Assembles a WMTS TileMatrixSet from an identifier, one title, the supported CRS, a well-known
 * scale set, a wrapped bounding box such as BoundingBoxBuilder makes, and a list of tile matrices
 * such as TileMatrixBuilder produces.
 */
package com.zalberio.midev.wmts.ows;

import java.util.List;

import javax.xml.bind.JAXBElement;

import net.opengis.ows.v_1_1_0.BoundingBoxType;
import net.opengis.ows.v_1_1_0.LanguageStringType;
import net.opengis.wmts.v_1_0.TileMatrix;
import net.opengis.wmts.v_1_0.TileMatrixSet;

public final class TileMatrixSetBuilder {
    private TileMatrixSetBuilder() {

    }

    public static TileMatrixSet build(
            String identifier,
            String title,
            String supportedCRS,
            JAXBElement<BoundingBoxType> boundingBox,
            String wellKnownScaleSet,
            List<TileMatrix> tileMatrix
    ) {
        final TileMatrixSet tileMatrixSet = new TileMatrixSet();

        tileMatrixSet.setIdentifier(CodeTypeBuilder.build(identifier));
        LanguageStringType languageStringType = LanguageStringTypeBuilder.build(title);
        tileMatrixSet.getTitle().add(languageStringType);
        tileMatrixSet.setSupportedCRS(supportedCRS);
        tileMatrixSet.setWellKnownScaleSet(wellKnownScaleSet);
        tileMatrixSet.setBoundingBox(boundingBox);

        // The matrices are appended in the caller's order, and the list must not be null because
        // addAll iterates it.
        tileMatrixSet.getTileMatrix().addAll(tileMatrix);
        return tileMatrixSet;
    }
}
