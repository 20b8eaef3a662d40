package com.zalberio.midev.coordsys;

import com.zalberio.midev.util.Code;
import com.zalberio.midev.util.DoubleRect;

import java.util.List;

/**
 * Stand-in for the platform's coordinate system: the codes that name it, whether it is long/lat,
 * and its bounds where they are known.
 */
public final class CoordSys {

    private final Codes m_codes;
    private final boolean m_longLat;
    private final DoubleRect m_mbr;

    public CoordSys(List<Code> codes, boolean longLat, DoubleRect mbr) {
        m_codes = new Codes(codes);
        m_longLat = longLat;
        m_mbr = mbr;
    }

    /**
     * Two systems are equivalent when they are named by the same first code.
     */
    public boolean equivalent(CoordSys other) {
        return other != null && m_codes.m_codes.get(0).equals(other.m_codes.m_codes.get(0));
    }

    public Codes getCodes() {
        return m_codes;
    }

    public boolean isLongLat() {
        return m_longLat;
    }

    public DoubleRect getMBR() {
        return m_mbr;
    }

    /**
     * The codes of a coordinate system, by authority.
     */
    public static final class Codes {

        private final List<Code> m_codes;

        Codes(List<Code> codes) {
            m_codes = codes;
        }

        /**
         * @return the first code of that authority, or null
         */
        public Code getFirstCode(String authority) {
            for (Code code : m_codes) {
                if (code.getAuthority().equalsIgnoreCase(authority)) {
                    return code;
                }
            }
            return null;
        }
    }
}
