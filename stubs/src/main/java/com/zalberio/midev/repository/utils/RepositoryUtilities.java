package com.zalberio.midev.repository.utils;

/**
 * Stand-in for the platform's repository helpers.
 */
public final class RepositoryUtilities {

    private RepositoryUtilities() {
    }

    /**
     * Makes a value safe inside a single-quoted XPath literal by doubling its single quotes.
     */
    public static String escapeXPathLiteral(String value) {
        return value.replace("'", "''");
    }
}
