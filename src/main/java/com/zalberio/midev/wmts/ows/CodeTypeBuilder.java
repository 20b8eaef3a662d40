/*
 * Wraps a plain string as an OWS CodeType, used here for identifiers of styles, tile matrices and
 * tile matrix sets.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.CodeType;

public final class CodeTypeBuilder {
    private CodeTypeBuilder() {

    }

    public static CodeType build(String value) {
        final CodeType codeType = new CodeType();
        codeType.setValue(value);
        return codeType;
    }
}
