package com.zalberio.midev.maptiling.service;

/**
 * Stand-in for the platform's image pool of the renderer; the stand-in renderer pools nothing.
 */
public final class BufferedImageObjectPoolFactory {

    private BufferedImageObjectPoolFactory() {
    }

    public static BufferedImageObjectPoolFactory create() {
        return new BufferedImageObjectPoolFactory();
    }
}
