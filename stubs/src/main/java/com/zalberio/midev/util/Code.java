package com.zalberio.midev.util;

import java.util.Objects;

/**
 * Stand-in for the platform's authority code, such as epsg:3857.
 */
public final class Code {

    private final String m_authority;
    private final String m_code;

    public Code(String authority, String code) {
        m_authority = authority;
        m_code = code;
    }

    public String getAuthority() {
        return m_authority;
    }

    public String getCode() {
        return m_code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Code that = (Code) o;
        return m_authority.equals(that.m_authority) && m_code.equals(that.m_code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_authority, m_code);
    }

    @Override
    public String toString() {
        return m_authority + ':' + m_code;
    }
}
