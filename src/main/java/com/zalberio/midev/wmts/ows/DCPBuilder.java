/*
 * Builds a DCP element whose only content is the HTTP block that HTTPBuilder makes from the
 * operation name and the URL map, both passed through unchanged.
 */
package com.zalberio.midev.wmts.ows;

import java.util.Map;

import net.opengis.ows.v_1_1_0.DCP;
import net.opengis.ows.v_1_1_0.HTTP;

final class DCPBuilder {
    private DCPBuilder() {

    }

    public static DCP build(String operation, Map<String, String> serviceUrlMap) {
        final HTTP http = HTTPBuilder.build(operation, serviceUrlMap);
        final DCP dcp = new DCP();
        dcp.setHTTP(http);
        return dcp;
    }
}
