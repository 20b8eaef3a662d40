/*
 * Builds a WMTS Style from a default flag, one title and an identifier, reusing the
 * language-string and code-type builders.
 */
package com.zalberio.midev.wmts.ows;

import net.opengis.ows.v_1_1_0.CodeType;
import net.opengis.ows.v_1_1_0.LanguageStringType;
import net.opengis.wmts.v_1_0.Style;

public final class StyleBuilder {
    private StyleBuilder() {

    }

    public static Style build(final boolean isDefault, final String title, final String identifier) {
        final Style style = new Style();
        style.setIsDefault(isDefault);

        // The title is added to the style's title list, so the style ends up with exactly one
        // title and no language set on it.
        final LanguageStringType styleTitle = LanguageStringTypeBuilder.build(title);
        style.getTitle().add(styleTitle);
        final CodeType styleIdentifier = CodeTypeBuilder.build(identifier);
        style.setIdentifier(styleIdentifier);
        return style;
    }
}
