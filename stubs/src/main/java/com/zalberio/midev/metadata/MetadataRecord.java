package com.zalberio.midev.metadata;

import java.util.List;

/**
 * Stand-in for the platform's metadata record: a description and keywords.
 */
public final class MetadataRecord implements IMetadataRecord {

    private final String m_description;
    private final List<String> m_keywords;

    public MetadataRecord(String description, List<String> keywords) {
        m_description = description;
        m_keywords = keywords;
    }

    @Override
    public String getDescription() {
        return m_description;
    }

    @Override
    public List<String> getKeywords() {
        return m_keywords;
    }
}
