package com.zalberio.midev.wmts.processor;

import java.io.Serializable;

/**
 * Textual or binary content describing a WMTS map.
 * Usually a XML document or an image.
 */
public class WMTSResponse implements Serializable {

  /**
   * The array is kept and returned as the same reference, so changes made by a caller are visible
   * through getData.
   */
  private final byte[] m_data;
  private final String m_format;

  public WMTSResponse(byte[] data, String format){
    m_data = data;
    m_format = format;
  }

  public String getFormat() {
    return m_format;
  }

  public byte[] getData() {
    return m_data;
  }
}
