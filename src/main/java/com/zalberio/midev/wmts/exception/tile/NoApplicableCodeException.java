/*
 * Wraps the cause of a rendering failure as an HTTP 500 WMTS failure.
 */
package com.zalberio.midev.wmts.exception.tile;

import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;

/**
 * Thrown when the tile cannot be rendered.
 */
public final class NoApplicableCodeException extends WMTSRuntimeException {

    /**
     * With no message given, the message is the cause's toString, as RuntimeException(Throwable)
     * sets it.
     */
    public NoApplicableCodeException(Exception cause) {
        super(cause, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }
}
