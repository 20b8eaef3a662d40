/*
 * Wraps a plain string as an OWS ValueType, the single entry that AllowedValuesBuilder puts into
 * an allowed-values list.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.ValueType;

final class ValueTypeBuilder {
    private ValueTypeBuilder() {

    }

    public static ValueType build(String value) {
        final ValueType valueType = new ValueType();
        valueType.setValue(value);
        return valueType;
    }
}
