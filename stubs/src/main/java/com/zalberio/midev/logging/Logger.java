package com.zalberio.midev.logging;

/**
 * Stand-in for the platform's logging module: hands each call on to SLF4J.
 */
public final class Logger {

    private final org.slf4j.Logger m_logger;

    Logger(org.slf4j.Logger logger) {
        m_logger = logger;
    }

    public boolean isDebugEnabled() {
        return m_logger.isDebugEnabled();
    }

    public void debug(String message, Object... arguments) {
        m_logger.debug(message, arguments);
    }

    public void info(String message, Object... arguments) {
        m_logger.info(message, arguments);
    }

    public void warn(String message, Object... arguments) {
        m_logger.warn(message, arguments);
    }

    public void error(String message, Object... arguments) {
        m_logger.error(message, arguments);
    }

    public void error(Throwable throwable) {
        m_logger.error(throwable.getMessage(), throwable);
    }
}
