package com.zalberio.midev.wmts.cache;

/**
 * Exception thrown for Cache Configuration errors.
 *
 */
public final class CacheConfigurationException extends RuntimeException {
    
    /**
     * Constructor.
     * 
     * @param message The message.
     */
    public CacheConfigurationException(String message) {
	super(message);
    }

    /**
     * Keeps the original exception as the cause so provider or I/O failures stay visible in the
     * stack trace.
     */
    public CacheConfigurationException(String message, Exception exp) {
	super(message, exp);
    }
}
