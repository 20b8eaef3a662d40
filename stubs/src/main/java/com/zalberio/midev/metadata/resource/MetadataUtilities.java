package com.zalberio.midev.metadata.resource;

import com.zalberio.midev.repository.Session;

import javax.jcr.RepositoryException;

/**
 * Stand-in for the platform's metadata helpers.
 */
public final class MetadataUtilities {

    private MetadataUtilities() {
    }

    /**
     * @return the path that the resource's mi:metadata property names
     * @throws RepositoryException when the resource has no such property
     */
    public static String getMetadataPathForResource(String resourcePath, Session session) throws RepositoryException {
        return session.getJCRSession().getNode(resourcePath).getNode("jcr:content").getProperty("mi:metadata").getString();
    }
}
