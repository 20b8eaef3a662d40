package com.zalberio.midev.wmts.exception;

/**
 * Base of the WMTS failures; it keeps the HTTP status that the failure answers with. Without a
 * code it is a server fault.
 */
public class WMTSRuntimeException extends RuntimeException {

    private final WMTSHttpCodeType m_httpCode;

    /**
     * Without a code a failure counts as a server fault.
     */
    public WMTSRuntimeException(String message) {
        this(message, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }

    public WMTSRuntimeException(String message, WMTSHttpCodeType httpCode) {
        super(message);
        m_httpCode = httpCode;
    }

    /**
     * The message is taken from the cause, as the cause's toString.
     */
    public WMTSRuntimeException(Exception cause, WMTSHttpCodeType httpCode) {
        super(cause);
        m_httpCode = httpCode;
    }

    /**
     * Protected, so only subclasses set their own message together with a cause; nothing checks
     * httpCode for null.
     */
    protected WMTSRuntimeException(String message, Exception cause, WMTSHttpCodeType httpCode) {
        super(message, cause);
        m_httpCode = httpCode;
    }

    public WMTSHttpCodeType getHttpCode() {
        return m_httpCode;
    }
}
