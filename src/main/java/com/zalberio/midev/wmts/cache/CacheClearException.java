package com.zalberio.midev.wmts.cache;

/**
 * Exception thrown for Clear Cache errors.
 */
public final class CacheClearException extends RuntimeException {

    /**
     * Specifies message to clear cache.
     *
     * @param message The message.
     */
    public CacheClearException(String message) {
	// Unchecked, so callers of the cache clear operation need not declare it; the message is the
	// only detail carried.
	super(message);
    }
}
