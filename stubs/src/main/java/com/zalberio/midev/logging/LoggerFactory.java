package com.zalberio.midev.logging;

/**
 * Stand-in for the platform's logging module: loggers over SLF4J.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(type));
    }
}
