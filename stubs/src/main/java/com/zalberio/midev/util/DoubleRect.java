package com.zalberio.midev.util;

import java.util.Objects;

/**
 * Stand-in for the platform's rectangle: minimum and maximum corners in map units.
 */
public final class DoubleRect {

    private final double m_minX;
    private final double m_minY;
    private final double m_maxX;
    private final double m_maxY;

    public DoubleRect(double minX, double minY, double maxX, double maxY) {
        m_minX = minX;
        m_minY = minY;
        m_maxX = maxX;
        m_maxY = maxY;
    }

    public double getMinX() {
        return m_minX;
    }

    public double getMinY() {
        return m_minY;
    }

    public double getMaxX() {
        return m_maxX;
    }

    public double getMaxY() {
        return m_maxY;
    }

    public double getWidth() {
        return Math.abs(m_maxX - m_minX);
    }

    public double getHeight() {
        return Math.abs(m_maxY - m_minY);
    }

    public boolean isEmpty() {
        return getWidth() == 0 || getHeight() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DoubleRect that = (DoubleRect) o;
        return m_minX == that.m_minX && m_minY == that.m_minY && m_maxX == that.m_maxX && m_maxY == that.m_maxY;
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_minX, m_minY, m_maxX, m_maxY);
    }

    @Override
    public String toString() {
        return m_minX + "," + m_minY + "," + m_maxX + "," + m_maxY;
    }
}
