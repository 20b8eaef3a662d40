package com.zalberio.midev.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Property;
import javax.jcr.RepositoryException;
import javax.jcr.Value;
import javax.jcr.query.Query;

/**
 * Stand-in for the platform's JCR helpers.
 */
public final class JCRUtilities {

    private JCRUtilities() {
    }

    @SuppressWarnings("deprecation")
    public static NodeIterator searchNodes(javax.jcr.Session session, String xpath) throws RepositoryException {
        return session.getWorkspace().getQueryManager().createQuery(xpath, Query.XPATH).execute().getNodes();
    }

    /**
     * Reads a property of the node's jcr:content: each value of a multi-valued one, the
     * comma-separated items of a single one.
     *
     * @return the values, or null when there is no such property
     */
    public static String[] getStringArrayPropertyFromContentNode(Node node, String property) throws RepositoryException {
        Node content = node.getNode("jcr:content");
        if (!content.hasProperty(property)) {
            return null;
        }
        Property value = content.getProperty(property);
        List<String> values = new ArrayList<>();
        if (value.isMultiple()) {
            for (Value item : value.getValues()) {
                values.add(item.getString());
            }
        } else {
            values.addAll(Arrays.asList(value.getString().split(",")));
        }
        return values.stream().map(String::trim).filter(item -> !item.isEmpty()).toArray(String[]::new);
    }

    public static String getPath(Node node) throws RepositoryException {
        return node.getPath();
    }
}
