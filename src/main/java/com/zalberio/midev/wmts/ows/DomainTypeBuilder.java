/*
 * Builds a named OWS domain whose allowed values hold exactly one value.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.AllowedValues;
import net.opengis.ows.v_1_1_0.DomainType;

final class DomainTypeBuilder {

    private DomainTypeBuilder() {

    }

    public static DomainType build(String name, String allowedValue) {
        final DomainType domainType = new DomainType();
        domainType.setName(name);
        // RequestMethodTypeBuilder supplies the operation name as the domain name and the URL
        // map's value as the single allowed value.
        final AllowedValues allowedValues = AllowedValuesBuilder.build(allowedValue);
        domainType.setAllowedValues(allowedValues);
        return domainType;
    }

}
