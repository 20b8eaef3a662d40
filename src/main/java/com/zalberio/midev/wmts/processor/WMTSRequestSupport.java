/*
 * Serializable value holding a request's version text. Equality and hash code depend only on that
 * version, and two null versions count as equal.
 */
package com.zalberio.midev.wmts.processor;

import java.io.Serializable;
import java.util.Objects;

/**
 * Holds what every WMTS request has: its version.
 */
public final class WMTSRequestSupport implements Serializable {

    private final String m_version;

    public WMTSRequestSupport(String version) {
        m_version = version;
    }

    public String getVersion() {
        return m_version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes works like an instanceof test here, because the class is final.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(m_version, ((WMTSRequestSupport) o).m_version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(m_version);
    }
}
