/*
 * Builds the WMTS 1.0.0 GetCapabilities XML from the service configuration and the resources the
 * provider lists, and returns it as application/xml bytes. process marshals the tree from
 * createCapabilities. That method fills the service identification first, then walks each resource
 * to build layers and shared tile matrix sets while recording simple-profile URIs into that
 * identification. Last, it builds operation metadata whose GetTile endpoints depend on those
 * recorded profiles. Two system properties, read once at class load, switch on RESTful URLs and
 * simple-profile templates; simple-profile output also requires REST.
 */
package com.zalberio.midev.wmts.v1_0_0.processor;

import com.google.common.collect.ImmutableMap;
import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.coordsys.factory.CoordSysFactory;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.metadata.IMetadataRecord;
import com.zalberio.midev.ogc.ows.OWSTransformer;
import com.zalberio.midev.ogc.ows.v1_1_0.OGCType;
import com.zalberio.midev.wmts.IResourceProvider;
import com.zalberio.midev.wmts.TileMatrixSetCreator;
import com.zalberio.midev.wmts.WMTSResource;
import com.zalberio.midev.wmts.config.IWMTSConfiguration;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;
import com.zalberio.midev.wmts.layer.IWMTSLayer;
import com.zalberio.midev.wmts.ows.CodeTypeBuilder;
import com.zalberio.midev.wmts.ows.KeywordsTypeBuilder;
import com.zalberio.midev.wmts.ows.LanguageStringTypeBuilder;
import com.zalberio.midev.wmts.ows.OperationBuilder;
import com.zalberio.midev.wmts.ows.StyleBuilder;
import com.zalberio.midev.wmts.ows.TileMatrixSetLinkBuilder;
import com.zalberio.midev.wmts.ows.URLTemplateTypeBuilder;
import com.zalberio.midev.wmts.processor.IGetCapabilitiesProcessor;
import com.zalberio.midev.wmts.processor.WMTSResponse;
import com.zalberio.midev.wmts.util.WMTSUtilities;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import net.opengis.ows.v_1_1_0.OnlineResourceType;
import net.opengis.ows.v_1_1_0.Operation;
import net.opengis.ows.v_1_1_0.OperationsMetadata;
import net.opengis.ows.v_1_1_0.ServiceIdentification;
import net.opengis.ows.v_1_1_0.ServiceProvider;
import net.opengis.wmts.v_1_0.Capabilities;
import net.opengis.wmts.v_1_0.ContentsType;
import net.opengis.wmts.v_1_0.LayerType;
import net.opengis.wmts.v_1_0.ObjectFactory;
import net.opengis.wmts.v_1_0.TileMatrixSet;
import net.opengis.wmts.v_1_0.URLTemplateType;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class GetCapabilitiesProcessor implements IGetCapabilitiesProcessor
{

    /**
     * Profile URI added to the service identification when a spherical Mercator simple-profile
     * layer is found. createGetTileUrlMap checks for it again to decide whether to list the
     * matching endpoint.
     */
    private static final String SIMPLE_PROFILE_WEB_MERCATOR = "http://www.opengis.net/spec/wmts-simple/1.0/conf/simple-profile";

    private static final String SIMPLE_PROFILE_CRS84 = SIMPLE_PROFILE_WEB_MERCATOR + "/CRS84";

    /**
     * Used both as the capabilities version attribute and as the version segment of every RESTful
     * URL.
     */
    private static final String WMTS_VERSION = "1.0.0";

    /**
     * Built once at class load and shared by all requests. A JAXB failure here surfaces as an
     * error initializing the class.
     */
    private static final JAXBContext JAXB_CONTEXT = createContext();

    private static final String RESTFUL = "RESTful";

    private static final String KVP = "KVP";

    private static final String ENCODING = "application/xml";

    /**
     * Serves both as the resource type of a URL template and as a path segment in simple-profile
     * URLs.
     */
    private static final String SIMPLE_PROFILE_TILE = "simpleProfileTile";

    private static final String SIMPLE_PROFILE_CRS_84_TILE = "simpleProfileCRS84Tile";

    private static final String PROPERTY_PUBLISH_REST = "com.zalberio.midev.wmts.publish.rest";

    private static final String PROPERTY_PUBLISH_SIMPLE_PROFILE = "com.zalberio.midev.wmts.publish.rest.simpleProfile";

    /**
     * Read once at class load. A missing property defaults to true, and any value other than a
     * case-insensitive "true" turns the feature off.
     */
    private static final boolean PUBLISH_SIMPLE_PROFILE = Boolean.parseBoolean(System.getProperty(PROPERTY_PUBLISH_SIMPLE_PROFILE, "TRUE"));

    private static final boolean PUBLISH_REST = Boolean.parseBoolean(System.getProperty(PROPERTY_PUBLISH_REST, "TRUE"));

    private final IWMTSConfiguration m_configuration;

    private final IResourceProvider m_resourceProvider;


    public GetCapabilitiesProcessor(IWMTSConfiguration configuration, IResourceProvider resourceProvider)
    {
        m_configuration = configuration;
        m_resourceProvider = resourceProvider;
    }

    /**
     * Creates a new Marshaller on each call because a Marshaller is not thread-safe, while the
     * shared JAXBContext is. Output is indented and carries the standard schema location.
     */
    @Override
    public WMTSResponse process()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            Marshaller m = JAXB_CONTEXT.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // If the marshaller does not recognise this key, setProperty throws a
            // PropertyException, which is a JAXBException and so becomes an internal server error
            // below.
            m.setProperty(WMTSNamespaceMapper.WMTS_MAPPER_KEY, WMTSNamespaceMapper.getInstance());
            m.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.opengis.net/wmts/1.0 http://schemas.opengis.net/wmts/1.0/wmtsGetCapabilities_response.xsd");
            Capabilities capabilities = createCapabilities();
            m.marshal(capabilities, out);
        }
        catch (JAXBException e)
        {
            throw new WMTSRuntimeException(e, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
        }
        return new WMTSResponse(out.toByteArray(), ENCODING);
    }

    /**
     * Order matters here. The service identification must exist before contents are built, because
     * layer creation adds profile URIs to it. Operation metadata comes after, because its GetTile
     * endpoints read those profiles.
     */
    private Capabilities createCapabilities()
    {
        Capabilities capabilities = new Capabilities();
        capabilities.setVersion(WMTS_VERSION);

        String serviceUrl = m_configuration.getService().getServiceURL();
        String restBaseUrl = restBaseUrl(serviceUrl);
        String kvpBaseUrl = kvpBaseUrl(serviceUrl);
        OGCType ogcType = m_configuration.getOgcType();

        // Without an OGC block, neither provider nor identification is set here, and the fallback
        // below supplies a minimal identification.
        if (ogcType != null) {

            ServiceProvider serviceProvider = OWSTransformer.transform(ogcType.getServiceProvider());
            if (serviceProvider != null) {
                if (StringUtils.isEmpty(serviceProvider.getProviderName())) {
                    serviceProvider.setProviderName("Web Map tile Service Provider");
                }
                capabilities.setServiceProvider(serviceProvider);
            }
            capabilities.setServiceIdentification(OWSTransformer.transform(ogcType.getServiceIdentification()));
        }

        ServiceIdentification serviceIdentification = capabilities.getServiceIdentification();
        // The fallback also covers a configured identification that the transformer returned as
        // null.
        if (serviceIdentification == null)
        {
            serviceIdentification = new ServiceIdentification();
            serviceIdentification.getServiceTypeVersion().add(WMTS_VERSION);
            serviceIdentification.setServiceType(CodeTypeBuilder.build("OGC WMTS"));
            capabilities.setServiceIdentification(serviceIdentification);
        }
        
        ContentsType contents = createContentTypeAndUpdateServiceIdentification(restBaseUrl, serviceIdentification);
        // The contents element is attached only when at least one layer summary was added, so an
        // empty resource list leaves it out.
        if (contents.isSetDatasetDescriptionSummary())
        {
            capabilities.setContents(contents);
        }

        OperationsMetadata operationsMetadata = createOperationsMetadata(restBaseUrl, kvpBaseUrl, serviceIdentification);
        capabilities.setOperationsMetadata(operationsMetadata);
        
        OnlineResourceType capabilitiesUrl = createOnlineResourceType(restBaseUrl);
        capabilities.setServiceMetadataURL(Collections.singletonList(capabilitiesUrl));

        return capabilities;
    }

    private OnlineResourceType createOnlineResourceType(String restBaseUrl)
    {
        // Link to the RESTful capabilities document, e.g. <base>/1.0.0/WMTSCapabilities.xml
        OnlineResourceType resourceType = new OnlineResourceType();
        resourceType.setHref(createGetCapabilitiesUrl(restBaseUrl));
        return resourceType;
    }

    /**
     * Creates one layer per listed resource and hands the contents' tile matrix set list to
     * createLayer, so all layers share it. The CRS84 check comes first, so a resource reporting
     * both kinds registers only the CRS84 profile.
     */
    private ContentsType createContentTypeAndUpdateServiceIdentification(String restBaseUrl,
                                                                         ServiceIdentification serviceIdentification)
    {
        ContentsType contents = new ContentsType();
        // Raw list because it holds JAXB elements wrapping LayerType, produced by the object
        // factory.
        List layerTypes = contents.getDatasetDescriptionSummary();
        ObjectFactory wmtsObjectFactory = new ObjectFactory();
        
        for (WMTSResource resource : m_resourceProvider.listResource())
        {
            LayerType layerType = createLayer(resource, restBaseUrl, contents.getTileMatrixSet());
            layerTypes.add(wmtsObjectFactory.createLayer(layerType));

            if (resource.isSimpleProfileCRS84Layer())
            {
                addProfile(serviceIdentification, SIMPLE_PROFILE_CRS84);
            }
            else if (resource.isSimpleProfileSphericalMercatorLayer())
            {
                addProfile(serviceIdentification, SIMPLE_PROFILE_WEB_MERCATOR);
            }
        }

        return contents;
    }

    private void addProfile(ServiceIdentification serviceIdentification, String profile)
    {
        List<String> profiles = serviceIdentification.getProfile();
        // Keeps each profile URI once, since many layers may report the same one.
        if (!profiles.contains(profile))
        {
            profiles.add(profile);
        }
    }
    
    /**
     * Publishes two operations, GetCapabilities and GetTile, each with a map from endpoint URL to
     * encoding.
     */
    private OperationsMetadata createOperationsMetadata(String restBaseUrl, String kvpBaseUrl,
                                                        ServiceIdentification serviceIdentification)
    {
    	OperationsMetadata opMetadata = new OperationsMetadata();

        Map<String, String> capabilitiesUrlMap = createGetCapabilitiesUrlMap(restBaseUrl, kvpBaseUrl);
        Operation getCapabilitiesOp = OperationBuilder.build("GetCapabilities", capabilitiesUrlMap);
        opMetadata.getOperation().add(getCapabilitiesOp);

        Map<String, String> tileUrlMap = createGetTileUrlMap(restBaseUrl, kvpBaseUrl, serviceIdentification);
        Operation getTileOp = OperationBuilder.build("GetTile", tileUrlMap);
        opMetadata.getOperation().add(getTileOp);

        return opMetadata;
    }
    
    private LayerType createLayer(WMTSResource resource, String restBaseUrl, List<TileMatrixSet> listTileMatrixSet)
    {
        LayerType layer = new LayerType();
        ITileDefinition namedTile = resource.getTile();
        
        TileMatrixSet tileMatrixSet = new TileMatrixSetCreator(resource).create();
        
        // A matrix set joins the shared list only when an equal one is not already present, but
        // the layer always links to the set it just created.
        if (!listTileMatrixSet.contains(tileMatrixSet))
        {
        	listTileMatrixSet.add(tileMatrixSet);
        }
        layer.getTileMatrixSetLink().add(TileMatrixSetLinkBuilder.build(tileMatrixSet));

        IWMTSLayer wmtsLayer = resource.getWMTSLayer();
        String tileIdentifier = wmtsLayer.getIdentifier();
        layer.setIdentifier(CodeTypeBuilder.build(tileIdentifier));
        
        // The tile's list is rewritten by createMimeTypes. The result is both published as the
        // layer's formats and used to produce the templates for each format.
        List<String> mimeList = createMimeTypes(namedTile.getSupportedMIMEList());
        layer.setFormat(mimeList);
        
        CoordSys coordSys = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(namedTile.getMapSrsName());
        // This CRS84 test only picks which simple-profile resource type to use; eligibility itself
        // comes from the resource.
        boolean isCRS84Tile = CoordSysConstants.longLatWGS84.equivalent(coordSys);
        boolean isEligibleForSimpleProfile = resource.isSimpleProfileLayer();
        createResourceUrls(restBaseUrl, layer, isCRS84Tile, isEligibleForSimpleProfile, tileIdentifier, mimeList);
        layer.getTitle().add(LanguageStringTypeBuilder.build(wmtsLayer.getTitle()));
        IMetadataRecord metadata = resource.getMetadata();

        // Without metadata the layer gets no abstract or keywords, and keywords are also skipped
        // when the list is null or empty.
        if (metadata != null)
        {
            layer.getAbstract().add(LanguageStringTypeBuilder.build(metadata.getDescription()));
            List<String> keywords = metadata.getKeywords();

            if (CollectionUtils.isNotEmpty(keywords))
            {
                layer.getKeywords().add(KeywordsTypeBuilder.build(metadata.getKeywords()));
            }
        }

        layer.getStyle().add(StyleBuilder.build(true, "default", "default"));

        return layer;
    }

    /**
     * Adds nothing when REST is off. Otherwise the identifier is percent-encoded for paths while
     * the layer's published identifier stays as given. Each format gets the standard template,
     * plus a simple-profile template for eligible layers when that feature is on.
     */
    private void createResourceUrls(String restBaseUrl, LayerType layer, boolean isCRS84Tile,
        boolean isEligibleForSimpleProfile, String tileIdentifier, List<String> mimeList)
    {
        if (isRESTEnabled())
        {
            tileIdentifier = WMTSUtilities.encodePath(tileIdentifier);
            List<URLTemplateType> resourceURLList = layer.getResourceURL();
            String standardURLTemplate = createStandardGetTileUrl(restBaseUrl, tileIdentifier);
            
            for (String mimeType : mimeList)
            {
                resourceURLList.add(URLTemplateTypeBuilder.build(mimeType, "tile", standardURLTemplate));
                
                if (isSimpleProfileEnabled() && isEligibleForSimpleProfile) 
                {
                    String simpleProfileResourceType = isCRS84Tile ? SIMPLE_PROFILE_CRS_84_TILE : SIMPLE_PROFILE_TILE;
                    String simpleProfileURLTemplate = createSimpleProfileGetTileUrl(restBaseUrl, simpleProfileResourceType, tileIdentifier);
                    URLTemplateType uriTemplate = URLTemplateTypeBuilder.build(mimeType, simpleProfileResourceType, simpleProfileURLTemplate);
                    resourceURLList.add(uriTemplate);
                } 
            }
        }
    }

    /**
     * Changes the given list in place and returns the same list. Example: [image/png, image/jpg]
     * becomes [image/png, image/jpeg], and [image/jpg, image/jpeg] becomes [image/jpeg], so jpeg
     * is never listed twice. remove drops only the first image/jpg entry.
     */
    private static List<String> createMimeTypes(List<String> mimeList)
    {
        String jpgFormat = "image/jpg";
        if (mimeList.contains(jpgFormat))
        {
            // publish the standard image/jpeg MIME type instead of image/jpg
            mimeList.remove(jpgFormat);
            String jpegFormat = "image/jpeg";

            if (!mimeList.contains(jpegFormat))
            {
                mimeList.add(jpegFormat);
            }
        }
        return mimeList;
    }

    private static JAXBContext createContext()
    {
        try
        {
            return JAXBContext.newInstance(Capabilities.class);
        }
        catch (JAXBException e)
        {
            throw new WMTSRuntimeException(e, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
        }
    }

    private static String createSimpleProfileGetTileUrl(String restBaseUrl, String simpleProfileResourceType,
                                                        String tileIdentifier)
    {
        return createBaseSimpleProfileGetTileUrl(restBaseUrl, simpleProfileResourceType) + tileIdentifier + "/{TileMatrix}/{TileCol}/{TileRow}";
    }

    private static String createStandardGetTileUrl(String restBaseUrl, String tileIdentifier)
    {
        return createBaseStandardGetTileUrl(restBaseUrl) + tileIdentifier + "/{style}/{TileMatrixSet}/{TileMatrix}/{TileCol}/{TileRow}";
    }

    private static String createBaseSimpleProfileGetTileUrl(String restBaseUrl, String simpleProfileResourceType)
    {
        return new StringBuilder().append(restBaseUrl).append(WMTS_VERSION).append('/').append(simpleProfileResourceType).append("/tiles/").toString();
    }

    private static String createBaseStandardGetTileUrl(String restBaseUrl)
    {
        return new StringBuilder().append(restBaseUrl).append(WMTS_VERSION).append("/default/tiles/").toString();
    }

    private static String createGetCapabilitiesUrl(String restBaseUrl)
    {
        return new StringBuilder().append(restBaseUrl).append(WMTS_VERSION).append("/WMTSCapabilities.xml").toString();
    }

    /**
     * ImmutableMap keeps insertion order, so the RESTful entry is written before the KVP one.
     */
    private Map<String, String> createGetCapabilitiesUrlMap(String restBaseUrl, String kvpUrl)
    {
        if (isRESTEnabled())
        {
            return ImmutableMap.of(createGetCapabilitiesUrl(restBaseUrl), RESTFUL, kvpUrl, KVP);
        }
        else
        {
            return ImmutableMap.of(kvpUrl, KVP);
        }
    }
    
    /**
     * Reads the profiles recorded while contents were built, so it must run after that step. A
     * simple-profile endpoint appears only when at least one layer registered its profile.
     */
    private Map<String, String> createGetTileUrlMap(String restBaseUrl, String kvpUrl, ServiceIdentification serviceIdentification)
    {
        if (isRESTEnabled())
        {
            if (isSimpleProfileEnabled()) {
                List<String> profiles = serviceIdentification.getProfile();
                ImmutableMap.Builder<String, String> tileUrlMapBuilder = new ImmutableMap.Builder<String, String>();
                tileUrlMapBuilder.put(createBaseStandardGetTileUrl(restBaseUrl), RESTFUL);

                if (profiles.contains(SIMPLE_PROFILE_WEB_MERCATOR)) {
                    tileUrlMapBuilder.put(createBaseSimpleProfileGetTileUrl(restBaseUrl, SIMPLE_PROFILE_TILE), RESTFUL);
                }

                if (profiles.contains(SIMPLE_PROFILE_CRS84)) {
                    tileUrlMapBuilder.put(createBaseSimpleProfileGetTileUrl(restBaseUrl, SIMPLE_PROFILE_CRS_84_TILE), RESTFUL);
                }

                tileUrlMapBuilder.put(kvpUrl, KVP);
                return tileUrlMapBuilder.build();
            } else {
                return ImmutableMap.of(createBaseStandardGetTileUrl(restBaseUrl), RESTFUL, kvpUrl, KVP);
            }
        }
        else
        {
            return ImmutableMap.of(kvpUrl, KVP);
        }
    }

    private String restBaseUrl(String serviceUrl)
    {
        return StringUtils.appendIfMissing(serviceUrl, "/");
    }

    private String kvpBaseUrl(String serviceUrl)
    {
        return serviceUrl + '?';
    }

    private boolean isRESTEnabled()
    {
        return PUBLISH_REST;
    }

    private boolean isSimpleProfileEnabled()
    {
        // Simple-profile output also needs REST, because its templates are RESTful URLs.
        return PUBLISH_SIMPLE_PROFILE && isRESTEnabled();
    }

}
