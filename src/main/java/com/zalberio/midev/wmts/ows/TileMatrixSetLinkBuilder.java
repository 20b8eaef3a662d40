/*
 * Creates a TileMatrixSetLink that points to an existing TileMatrixSet by copying the set's
 * identifier value.
 */
package com.zalberio.midev.wmts.ows;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

import net.opengis.ows.v_1_1_0.CodeType;
import net.opengis.wmts.v_1_0.TileMatrixSet;
import net.opengis.wmts.v_1_0.TileMatrixSetLink;

public final class TileMatrixSetLinkBuilder {
    private TileMatrixSetLinkBuilder() {

    }

    public static TileMatrixSetLink build(TileMatrixSet tileMatrixSet) {
        final TileMatrixSetLink tileMatrixSetLink = new TileMatrixSetLink();
        final CodeType codeType = tileMatrixSet.getIdentifier();
        // A set without an identifier cannot be linked, so this case raises an
        // internal-server-error exception instead of producing an empty link; a null set fails one
        // line earlier with a NullPointerException.
        if (codeType == null) {
            throw new WMTSRuntimeException("TileMatrixSet Identifier is missing",
                    WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
        }
        tileMatrixSetLink.setTileMatrixSet(codeType.getValue());
        return tileMatrixSetLink;
    }
}
