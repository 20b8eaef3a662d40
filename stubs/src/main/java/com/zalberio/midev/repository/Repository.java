package com.zalberio.midev.repository;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jcr.ImportUUIDBehavior;
import javax.jcr.RepositoryException;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.commons.cnd.ParseException;
import org.apache.jackrabbit.oak.Oak;
import org.apache.jackrabbit.oak.jcr.Jcr;

/**
 * Stand-in for the platform's content repository server: an in-memory Oak JCR repository per
 * content file, named by the system property repository.content and imported as JCR document
 * view on first use.
 */
public final class Repository {

    public static final String CONTENT_PROPERTY = "repository.content";

    private static final String NODE_TYPES = "<mi = 'http://www.zalberio.com/midev/1.0'>\n"
            + "[mi:NamedWMTSLayer] > nt:unstructured\n"
            + "[mi:NamedTile] > nt:unstructured\n"
            + "[mi:ResourceMetadata] > nt:unstructured\n";

    private static final Map<String, javax.jcr.Repository> REPOSITORIES = new ConcurrentHashMap<>();

    private Repository() {
    }

    public static Session login() throws RepositoryException {
        String content = System.getProperty(CONTENT_PROPERTY);
        if (content == null) {
            throw new RepositoryException("System property " + CONTENT_PROPERTY + " names no content file");
        }
        javax.jcr.Repository repository;
        try {
            repository = REPOSITORIES.computeIfAbsent(content, Repository::create);
        } catch (IllegalStateException ex) {
            throw new RepositoryException(ex.getMessage(), ex.getCause());
        }
        return new Session(repository.login(new SimpleCredentials("admin", "admin".toCharArray())));
    }

    private static javax.jcr.Repository create(String content) {
        javax.jcr.Repository repository = new Jcr(new Oak()).createRepository();
        try (InputStream in = Files.newInputStream(Paths.get(content))) {
            javax.jcr.Session session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
            try {
                CndImporter.registerNodeTypes(new StringReader(NODE_TYPES), session);
                session.importXML("/", in, ImportUUIDBehavior.IMPORT_UUID_COLLISION_THROW);
                session.save();
            } finally {
                session.logout();
            }
        } catch (IOException | RepositoryException | ParseException ex) {
            throw new IllegalStateException("Cannot load repository content " + content + ": " + ex.getMessage(), ex);
        }
        return repository;
    }
}
