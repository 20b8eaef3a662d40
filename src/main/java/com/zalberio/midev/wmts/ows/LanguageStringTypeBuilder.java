/*
 * Wraps a plain string as an OWS LanguageStringType with no language set, used by the other
 * builders here for titles and keywords.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.LanguageStringType;

public final class LanguageStringTypeBuilder {
    private LanguageStringTypeBuilder() {

    }

    public static LanguageStringType build(String value) {
        final LanguageStringType languageStringType = new LanguageStringType();
        languageStringType.setValue(value);

        return languageStringType;
    }
}
