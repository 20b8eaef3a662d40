package com.zalberio.midev.wmts.processor;

/**
 * representation of an OGC WMTS tile.
 * That is a  2 dimensional map image that covers a bounding box.
 */
public class GetTileResponse extends WMTSResponse {
    /**
     * Both values may be null, meaning the cache metadata is not present.
     */
    private final Integer m_maxAge;
    private final Long m_mapExpirationDate;

    /**
     * Instantiates a new Wmts tile response.
     *
     * @param data        	the byte array of the tile
     * @param format      	MIME image type
     * @param maxAge		the  Cache-Control "max-age" meta data
     * @param mapExpirationDate the "Expires" date meta data in milliseconds since UTC 1970-01-01
     */
    public GetTileResponse(byte[] data, String format, Integer maxAge, Long mapExpirationDate) {
        super(data, format);
        m_maxAge = maxAge;
        m_mapExpirationDate = mapExpirationDate;
    }

    /**
     * Returns the Expires value in milliseconds since the epoch, the same value that was passed as
     * mapExpirationDate.
     */
    public Long getMapExpirationDate(){
        return m_mapExpirationDate;
    }
    public Integer getMaxAge() {
        return m_maxAge;
    }

}
