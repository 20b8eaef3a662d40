package com.zalberio.midev.maptiling.service;

import com.zalberio.midev.image.ImageUtilities;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.maptiling.configuration.MapTilingConfiguration;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's map renderer: each tile is a blank image of the definition's tile
 * size, encoded in the requested format.
 */
public final class MapTilingService {

    public MapTilingService(MapTilingConfiguration configuration, BufferedImageObjectPoolFactory imagePool) {
    }

    /**
     * @throws IOException when no image writer serves the MIME type
     */
    public byte[] getTile(ITileDefinition tileDefinition, int level, int col, int row, String mimeType) throws IOException {
        BufferedImage image = new BufferedImage(tileDefinition.getTileWidth(), tileDefinition.getTileHeight(),
                BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, ImageUtilities.getImageType(mimeType), out)) {
            throw new IOException("No image writer for " + mimeType);
        }
        return out.toByteArray();
    }

    /**
     * @return the expiry of the definition's map in milliseconds since the epoch, or null
     */
    public Long getMapExpiringDate(ITileDefinition tileDefinition) {
        Calendar expirationDate = tileDefinition.getMapExpirationDate();
        return expirationDate == null ? null : expirationDate.getTimeInMillis();
    }
}
