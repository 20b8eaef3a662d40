/*
 * Wraps one string in an OWS AllowedValues element by first building a ValueType for it, so each
 * result carries a single allowed value.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.AllowedValues;
import net.opengis.ows.v_1_1_0.ValueType;

final class AllowedValuesBuilder {
    private AllowedValuesBuilder() {

    }

    public static AllowedValues build(String allowedValue) {
        final AllowedValues allowedValues = new AllowedValues();
        final ValueType valueType = ValueTypeBuilder.build(allowedValue);
        // The value goes into the mixed value-or-range list, which here ends up with one entry
        // only.
        allowedValues.getValueOrRange().add(valueType);
        return allowedValues;
    }
}
