/*
 * Parses the three string parameters of a tile address (matrix, row and column) into ints in the
 * constructor, so an instance exists only once all three have parsed. Each value has its own
 * helper. A helper throws MissingParameterValueException for null, empty or whitespace-only text,
 * and InvalidParameterValueException when Integer.parseInt rejects the text. Equality and hashing
 * use all three numbers.
 */
package com.zalberio.midev.wmts.processor;

import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;
import com.zalberio.midev.wmts.exception.tile.MissingParameterValueException;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * object that describes the tile in a tile set
 */
public final class TilePosition implements Serializable {

  private final int m_tileMatrix;
  private final int m_tileRow;
  private final int m_tileCol;

  /**
   * Constructor
   * @param tileMatrix tile matrix (zoom in Slippy map standard)
   * @param tileRow tile row
   * @param tileCol tile column
   */
  public TilePosition(String tileMatrix, String tileRow, String tileCol){
    // The order matters for error reporting: with a blank matrix and a bad row, only the
    // TileMatrix error is thrown.
    m_tileMatrix = validateTileMatrix(tileMatrix);
    m_tileRow = validateTileRow(tileRow);
    m_tileCol = validateTileCol(tileCol);
  }

  public int getMatrix(){
    return m_tileMatrix;
  }

  public int getRow(){
    return m_tileRow;
  }

  public int getCol(){
    return m_tileCol;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TilePosition that = (TilePosition) o;
    if (m_tileMatrix != that.m_tileMatrix) return false;
    if (m_tileRow != that.m_tileRow) return false;
    return m_tileCol == that.m_tileCol;
  }

  @Override
  public int hashCode() {
    // For example, matrix 2, row 1 and column 3 give (2*31+1)*31+3 = 63*31+3 = 1956.
    int result = m_tileMatrix;
    result = 31 * result + m_tileRow;
    result = 31 * result + m_tileCol;
    return result;
  }

  @Override
  public String toString() {
    // Prints the field names, e.g. TilePosition{m_tileMatrix=2, m_tileRow=1, m_tileCol=3}.
    return "TilePosition{" +
            "m_tileMatrix=" + m_tileMatrix +
            ", m_tileRow=" + m_tileRow +
            ", m_tileCol=" + m_tileCol +
            '}';
  }

    private int validateTileMatrix(String tileMatrix){
      if (StringUtils.isBlank(tileMatrix)) {
            throw new MissingParameterValueException("TileMatrix", "TileMatrix");
        }

        try {
            // There is no range check here. "-3" and "+7" parse, while " 7" with a space, "7.0" or
            // a value above Integer.MAX_VALUE is reported as invalid.
            return Integer.parseInt(tileMatrix);
        } catch (NumberFormatException ex) {
            throw new InvalidParameterValueException("TileMatrix", tileMatrix, "TileMatrix");
        }
    }

    private int validateTileRow(String row){
      if (StringUtils.isBlank(row)) {
            throw new MissingParameterValueException("TileRow", "TileRow");
        }

        try {
            return Integer.parseInt(row);
        } catch (NumberFormatException ex) {
            throw new InvalidParameterValueException("TileRow", row, "TileRow");
        }
    }

    private int validateTileCol(String col){
      if (StringUtils.isBlank(col)) {
            throw new MissingParameterValueException("TileCol", "TileCol");
        }

        try {
            return Integer.parseInt(col);
        } catch (NumberFormatException ex) {
            throw new InvalidParameterValueException("TileCol", col, "TileCol");
        }
    }
}
