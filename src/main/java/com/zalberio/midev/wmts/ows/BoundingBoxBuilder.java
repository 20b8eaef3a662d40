/*
 * Creates a JAXB-wrapped OWS bounding box from a CRS string and four corner coordinates, in the
 * form TileMatrixSetBuilder expects for its bounding box.
 */
package com.zalberio.midev.wmts.ows;

import java.util.List;

import javax.xml.bind.JAXBElement;

import net.opengis.ows.v_1_1_0.BoundingBoxType;
import net.opengis.ows.v_1_1_0.ObjectFactory;

public final class BoundingBoxBuilder {
    private BoundingBoxBuilder() {

    }

    public static JAXBElement<BoundingBoxType> build(
            String crs,
            double lowerXCoord,
            double lowerYCoord,
            double upperXCoord,
            double upperYCoord) {
        final ObjectFactory objectFactory = new ObjectFactory();
        final BoundingBoxType boundingBoxType = objectFactory.createBoundingBoxType();
        // Each corner list gets x first, then y; for lowerX -180 and lowerY -90 the lower corner
        // becomes [-180.0, -90.0].
        final List<Double> lowerCorner = boundingBoxType.getLowerCorner();
        lowerCorner.add(lowerXCoord);
        lowerCorner.add(lowerYCoord);

        final List<Double> upperCorner = boundingBoxType.getUpperCorner();
        upperCorner.add(upperXCoord);
        upperCorner.add(upperYCoord);


        boundingBoxType.setCrs(crs);
        // The bare type is wrapped through the factory because callers take a JAXBElement rather
        // than the BoundingBoxType itself.
        return objectFactory.createBoundingBox(boundingBoxType);
    }
}
