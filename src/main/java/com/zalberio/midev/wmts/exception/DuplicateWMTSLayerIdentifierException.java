package com.zalberio.midev.wmts.exception;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Thrown when more than one WMTS layer of the repository has the same identifier.
 */
public final class DuplicateWMTSLayerIdentifierException extends WMTSRuntimeException {

    /**
     * @param duplicates each duplicated identifier with the paths of the layers that use it
     */
    public DuplicateWMTSLayerIdentifierException(Map<String, List<String>> duplicates) {
        // A 500, since duplicate identifiers are a fault of the repository content, not of the
        // request; the message shows the map, e.g. {world=[a, b]}.
        super("Duplicate WMTS layer identifiers (identifier=[layer paths]): " + duplicates,
                WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
    }

    public DuplicateWMTSLayerIdentifierException(String identifier, List<String> wmtsLayerPaths) {
        // The one-identifier form wraps its arguments in an immutable one-entry map.
        this(Collections.singletonMap(identifier, wmtsLayerPaths));
    }
}
