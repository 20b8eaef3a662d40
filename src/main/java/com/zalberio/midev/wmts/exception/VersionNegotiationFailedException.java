package com.zalberio.midev.wmts.exception;

/**
 * Thrown when none of the versions a GetCapabilities request accepts is supported.
 */
public final class VersionNegotiationFailedException extends WMTSRuntimeException {

    public VersionNegotiationFailedException(String parameter, String value) {
        // A 400, since the client's accepted versions decide; the message names 1.0.0 as the only
        // one supported.
        super("Version negotiation failed, " + parameter + ": " + value + " (supported: 1.0.0)",
                WMTSHttpCodeType.BAD_REQUEST);
    }
}
