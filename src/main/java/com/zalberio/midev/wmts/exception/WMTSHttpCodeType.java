package com.zalberio.midev.wmts.exception;

/**
 * The HTTP status a WMTS failure answers with.
 */
public enum WMTSHttpCodeType {
    /**
     * Every failure answers with one of these two statuses; getCode gives the numeric HTTP status.
     */
    BAD_REQUEST(400),
    INTERNAL_SERVER_ERROR(500);

    private final int m_code;

    WMTSHttpCodeType(int code) {
        m_code = code;
    }

    public int getCode() {
        return m_code;
    }
}
