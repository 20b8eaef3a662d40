/*
 * Maps the three WMTS operation names to constants. fromValue matches a name case-insensitively,
 * so getcapabilities gives GET_CAPABILITIES. Any other value, null included, throws
 * InvalidParameterValueException.
 */
package com.zalberio.midev.wmts.processor;

import com.zalberio.midev.wmts.exception.tile.InvalidParameterValueException;

/**
 * Supported WMTS request types
 */
public enum WMTSRequestType {
    GET_CAPABILITIES("GetCapabilities"),
    GET_TILE("GetTile"),
    GET_FEATURE_INFO("GetFeatureInfo");

    private final String m_operationName;

    WMTSRequestType(final String operationName){
        m_operationName = operationName;
    }

    public String getOperationName(){
        return m_operationName;
    }

    public static WMTSRequestType fromValue(String requestType){
        for(WMTSRequestType type : values()){
            if(type.getOperationName().equalsIgnoreCase(requestType)){
                return type;
            }
        }
        throw new InvalidParameterValueException("REQUEST", requestType, "REQUEST");
    }
}
