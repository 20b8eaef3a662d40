/*
 * Builds a WMTS URL template for one format and resource type, and appends to the given template a
 * file extension chosen from the format.
 */
package com.zalberio.midev.wmts.ows;

import com.zalberio.midev.image.ImageUtilities;

import net.opengis.wmts.v_1_0.URLTemplateType;

public final class URLTemplateTypeBuilder {
    private URLTemplateTypeBuilder() {

    }

    public static URLTemplateType build(
            String format,
            String resourceType,
            String template) {
        final URLTemplateType urlTemplateType = new URLTemplateType();
        urlTemplateType.setFormat(format);
        urlTemplateType.setResourceType(resourceType);
        //Mapbox vector tiles get the .mvt extension directly; other formats use their image type
        if ("application/vnd.mapbox-vector-tile".equals(format)) {
            urlTemplateType.setTemplate(template + ".mvt");
        } else {
            // Every other format, including a null one, gets a dot plus whatever
            // ImageUtilities.getImageType returns for the format, so "tiles/{TileMatrix}" becomes
            // "tiles/{TileMatrix}." followed by that type.
            urlTemplateType.setTemplate(template + '.' + ImageUtilities.getImageType(urlTemplateType.getFormat()));
        }
        return urlTemplateType;
    }
}
