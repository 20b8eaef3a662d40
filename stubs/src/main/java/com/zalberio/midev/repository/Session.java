package com.zalberio.midev.repository;

import com.zalberio.midev.metadata.IResourceMetadata;
import com.zalberio.midev.metadata.MetadataRecord;
import com.zalberio.midev.tile.resource.NamedTile;
import com.zalberio.midev.util.DoubleRect;
import com.zalberio.midev.wmts.resource.NamedWMTSLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;

import org.apache.jackrabbit.util.ISO8601;

/**
 * Stand-in for the platform's repository session: lists resources and builds them from the
 * properties of their jcr:content node.
 */
public final class Session implements AutoCloseable {

    private final javax.jcr.Session m_session;

    Session(javax.jcr.Session session) {
        m_session = session;
    }

    public javax.jcr.Session getJCRSession() {
        return m_session;
    }

    /**
     * @return the paths of the nodes of that type below root, its children only unless deep
     */
    public List<String> listResource(String root, String nodeType, boolean deep) throws RepositoryException {
        List<String> paths = new ArrayList<>();
        collect(m_session.getNode(root), nodeType, deep, paths);
        return paths;
    }

    private static void collect(Node parent, String nodeType, boolean deep, List<String> paths) throws RepositoryException {
        for (NodeIterator children = parent.getNodes(); children.hasNext();) {
            Node child = children.nextNode();
            if (child.isNodeType(nodeType)) {
                paths.add(child.getPath());
            }
            if (deep) {
                collect(child, nodeType, true, paths);
            }
        }
    }

    /**
     * Builds the NamedWMTSLayer, NamedTile or IResourceMetadata stored at the path. This
     * repository keeps no versions, so version is not used.
     */
    public Object getResource(String path, String version) throws RepositoryException {
        Node node = m_session.getNode(path);
        Node content = node.getNode("jcr:content");
        switch (node.getPrimaryNodeType().getName()) {
        case "mi:NamedWMTSLayer":
            String[] references = JCRUtilities.getStringArrayPropertyFromContentNode(node, "mi:references");
            return new NamedWMTSLayer(path, getString(content, "mi:wmtsLayerIdentifier"), getString(content, "mi:title"),
                    references == null ? null : references[0]);
        case "mi:NamedTile":
            double[] bounds = Arrays.stream(JCRUtilities.getStringArrayPropertyFromContentNode(node, "mi:mapBounds"))
                    .mapToDouble(Double::parseDouble).toArray();
            String maxAge = getString(content, "mi:maxAge");
            String expirationDate = getString(content, "mi:mapExpirationDate");
            return new NamedTile(path, getString(content, "mi:mapSrsName"),
                    new DoubleRect(bounds[0], bounds[1], bounds[2], bounds[3]),
                    Integer.parseInt(getString(content, "mi:mapMinLevel")),
                    Integer.parseInt(getString(content, "mi:mapMaxLevel")),
                    Integer.parseInt(getString(content, "mi:tileWidth")),
                    Integer.parseInt(getString(content, "mi:tileHeight")),
                    toList(JCRUtilities.getStringArrayPropertyFromContentNode(node, "mi:supportedMIMEList")),
                    maxAge == null ? null : Integer.valueOf(maxAge),
                    expirationDate == null ? null : ISO8601.parse(expirationDate));
        case "mi:ResourceMetadata":
            MetadataRecord record = new MetadataRecord(getString(content, "mi:description"),
                    toList(JCRUtilities.getStringArrayPropertyFromContentNode(node, "mi:keywords")));
            return (IResourceMetadata) () -> record;
        default:
            throw new RepositoryException("Not a resource: " + path);
        }
    }

    private static String getString(Node content, String property) throws RepositoryException {
        return content.hasProperty(property) ? content.getProperty(property).getString() : null;
    }

    private static List<String> toList(String[] values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }

    @Override
    public void close() {
        m_session.logout();
    }
}
