package com.zalberio.midev.metadata;

import java.util.List;

/**
 * Stand-in for the platform's metadata record of a resource.
 */
public interface IMetadataRecord {

    String getDescription();

    List<String> getKeywords();
}
