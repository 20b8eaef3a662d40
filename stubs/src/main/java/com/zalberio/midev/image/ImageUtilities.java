package com.zalberio.midev.image;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the platform's image helpers.
 */
public final class ImageUtilities {

    private ImageUtilities() {
    }

    /**
     * @return the image type of a MIME type, such as png for image/png
     */
    public static String getImageType(String mimeType) {
        return StringUtils.substringAfter(mimeType, "/");
    }
}
