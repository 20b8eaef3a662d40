/*
 * Builds one HTTP request method entry: the href plus a single constraint domain named after the
 * operation.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.DomainType;
import net.opengis.ows.v_1_1_0.RequestMethodType;

final class RequestMethodTypeBuilder {

    private RequestMethodTypeBuilder() {

    }

    public static RequestMethodType build(String href, String operation, String constraint) {
        final RequestMethodType requestMethodType = new RequestMethodType();
        requestMethodType.setHref(href);

        // The constraint argument becomes the domain's only allowed value; for example operation
        // "GetEncoding" with value "KVP" gives a domain named GetEncoding that allows only KVP.
        final DomainType domainType = DomainTypeBuilder.build(operation, constraint);
        requestMethodType.getConstraint().add(domainType);

        return requestMethodType;
    }

}
