/*
 * Immutable layer record: its repository path, identifier, title and tile definition path, all
 * stored as given. The interface getters expose all but the layer's own path, which getPath adds.
 */
package com.zalberio.midev.wmts.resource;

import com.zalberio.midev.wmts.layer.IWMTSLayer;

/**
 * A WMTS layer stored in the repository.
 */
public final class NamedWMTSLayer implements IWMTSLayer {

    private final String m_path;
    private final String m_identifier;
    private final String m_title;
    private final String m_namedTilePath;

    /**
     * No argument is checked, so a null passed in comes back from its getter.
     */
    public NamedWMTSLayer(String path, String identifier, String title, String namedTilePath) {
        m_path = path;
        m_identifier = identifier;
        m_title = title;
        m_namedTilePath = namedTilePath;
    }

    /**
     * @return the repository path of the layer
     */
    public String getPath() {
        return m_path;
    }

    @Override
    public String getIdentifier() {
        return m_identifier;
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public String getNamedTilePath() {
        return m_namedTilePath;
    }
}
