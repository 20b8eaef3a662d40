/*
 * Gives the JAXB reference marshaller fixed XML namespace prefixes through its prefix-mapper
 * property. The WMTS namespace becomes the default, and ows, xlink and gml get their usual
 * prefixes. One shared instance serves every marshaller and only reads a static map built at class
 * load.
 */
package com.zalberio.midev.wmts.v1_0_0.processor;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class WMTSNamespaceMapper extends NamespacePrefixMapper
{
    /**
     * Property name under which the reference marshaller accepts a prefix mapper; the processor
     * passes it to setProperty.
     */
    public static final String WMTS_MAPPER_KEY = "com.sun.xml.bind.namespacePrefixMapper";
    
    private static final Map<String, String> NAMESPACE_MAP = populateNameSpaces();
    
    private static final WMTSNamespaceMapper WMTS_MAPPER_INSTANCE = new WMTSNamespaceMapper();

    private WMTSNamespaceMapper()
    {
        
    }

    public static WMTSNamespaceMapper getInstance()
    {
        return WMTS_MAPPER_INSTANCE;
    }

    /**
     * Namespaces missing from the map keep the marshaller's suggested prefix, and requirePrefix is
     * not consulted.
     */
    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix)
    {
        String prefix = NAMESPACE_MAP.get(namespaceUri);
        if (prefix == null)
        {
            return suggestion;
        }
        else
        {
            return prefix;
        }
    }

    /**
     * Declaring all four namespaces up front puts them on the root element instead of on nested
     * elements.
     */
    @Override
    public String[] getPreDeclaredNamespaceUris()
    {
        Set<String> nameSpaceUris = NAMESPACE_MAP.keySet();
        return nameSpaceUris.toArray(new String[nameSpaceUris.size()]);
    }

    private static Map<String, String> populateNameSpaces()
    {
        Map<String, String> namespaceMap = new HashMap<String, String>();
        // The empty prefix makes the WMTS namespace the default namespace.
        namespaceMap.put("http://www.opengis.net/wmts/1.0", "");
        namespaceMap.put("http://www.opengis.net/ows/1.1", "ows");
        namespaceMap.put("http://www.w3.org/1999/xlink", "xlink");
        namespaceMap.put("http://www.opengis.net/gml", "gml");
        return namespaceMap;
    }

}
