package com.zalberio.midev.wmts.layer;

/**
 * A layer published by the WMTS service.
 */
public interface IWMTSLayer {

    /**
     * @return the identifier that requests name the layer by
     */
    String getIdentifier();

    String getTitle();

    /**
     * @return the repository path of the layer's tile definition
     */
    String getNamedTilePath();
}
