/*
 * Converts a list of strings into an OWS KeywordsType, one language string per keyword, keeping
 * the list order.
 */
package com.zalberio.midev.wmts.ows;

import java.util.List;

import net.opengis.ows.v_1_1_0.KeywordsType;
import net.opengis.ows.v_1_1_0.LanguageStringType;

public final class KeywordsTypeBuilder {
    private KeywordsTypeBuilder() {

    }

    public static KeywordsType build(List<String> keywords) {
        final KeywordsType keywordsType = new KeywordsType();

        // A null list is accepted and gives an empty KeywordsType instead of failing; a null entry
        // inside the list is passed on as it is.
        if (keywords != null) {
            for (String keyword : keywords) {
                final LanguageStringType languageStringType = LanguageStringTypeBuilder.build(keyword);
                keywordsType.getKeyword().add(languageStringType);
            }
        }

        return keywordsType;
    }
}
