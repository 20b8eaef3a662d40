package com.zalberio.midev.wmts.cache;

/**
 * Exception thrown for Tile Cache errors.
 *
 */
public final class TileCacheException extends RuntimeException {
    
    /**
     * Constructor.
     * 
     * @param message The message.
     */
    public TileCacheException(String message) {
	// Unchecked, so cache failures pass through callers without being declared.
	super(message);
    }

    /**
     * Constructor.
     * 
     * @param message The message.
     * @param exp The cause.
     */
    public TileCacheException(String message, Exception exp) {
	// Keeps the underlying exception as the cause.
	super(message, exp);
    }
    
}
