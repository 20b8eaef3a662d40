package com.zalberio.midev.metadata;

/**
 * Stand-in for the platform's metadata resource of the repository.
 */
public interface IResourceMetadata {

    IMetadataRecord getRecord();
}
