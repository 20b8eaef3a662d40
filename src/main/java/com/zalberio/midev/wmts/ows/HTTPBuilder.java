/*
 * Turns a map into an HTTP element with one GET entry per map entry, each entry built by
 * RequestMethodTypeBuilder.
 */
package com.zalberio.midev.wmts.ows;

import java.util.Map;

import net.opengis.ows.v_1_1_0.HTTP;
import net.opengis.ows.v_1_1_0.ObjectFactory;
import net.opengis.ows.v_1_1_0.RequestMethodType;

final class HTTPBuilder {
    private HTTPBuilder() {

    }

    public static HTTP build(String operation, Map<String, String> serviceUrlMap) {
        final HTTP http = new HTTP();
        final ObjectFactory objectFactory = new ObjectFactory();
        // Each key becomes the href and each value the constraint's allowed value; entries follow
        // the map's iteration order, no POST entries are added, and an empty map yields an HTTP
        // element with no entries.
        for (Map.Entry<String, String> serviceUrl : serviceUrlMap.entrySet()) {
            final RequestMethodType requestMethodType = RequestMethodTypeBuilder.build(
                    serviceUrl.getKey(),
                    operation,
                    serviceUrl.getValue());
            http.getGetOrPost().add(objectFactory.createHTTPGet(requestMethodType));
        }
        return http;
    }
}
