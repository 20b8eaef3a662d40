/*
 * Builds an OWS Operation with the given name and one DCP built from the URL map.
 */
package com.zalberio.midev.wmts.ows;

import java.util.Map;

import net.opengis.ows.v_1_1_0.DCP;
import net.opengis.ows.v_1_1_0.Operation;

public final class OperationBuilder {
    private OperationBuilder() {

    }

    public static Operation build(String name, Map<String, String> serviceUrlMap) {
        final Operation operation = new Operation();
        operation.setName(name);
        // The name passed down for the request constraints is always the fixed "GetEncoding",
        // whatever name the operation itself has.
        DCP dcp = DCPBuilder.build("GetEncoding", serviceUrlMap);
        operation.getDCP().add(dcp);
        return operation;
    }
}
