/*
 * Reads WMTS layer definitions from the repository. listResource walks every mi:NamedWMTSLayer,
 * pairs each with its named tile and metadata into a WMTSResource, and then rejects duplicate
 * identifiers across the whole list. getTileDefinition(String) finds a single layer by identifier
 * with an XPath query and resolves its first tile reference. Both open their own session in
 * try-with-resources, and both load tiles through the private helper that casts to NamedTile and
 * validates it.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.maptiling.ITileDefinition;
import com.zalberio.midev.metadata.IMetadataRecord;
import com.zalberio.midev.metadata.IResourceMetadata;
import com.zalberio.midev.metadata.resource.MetadataUtilities;
import com.zalberio.midev.repository.JCRUtilities;
import com.zalberio.midev.repository.Repository;
import com.zalberio.midev.repository.Session;
import com.zalberio.midev.repository.utils.RepositoryUtilities;
import com.zalberio.midev.tile.resource.NamedTile;
import com.zalberio.midev.wmts.exception.DuplicateWMTSLayerIdentifierException;
import com.zalberio.midev.wmts.exception.WMTSHttpCodeType;
import com.zalberio.midev.wmts.exception.WMTSRuntimeException;
import com.zalberio.midev.wmts.exception.tile.InvalidWMTSLayerException;
import com.zalberio.midev.wmts.exception.tile.MissingWMTSTileException;
import com.zalberio.midev.wmts.layer.IWMTSLayer;
import com.zalberio.midev.wmts.resource.NamedWMTSLayer;
import com.zalberio.midev.wmts.validator.NamedTileValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jcr.Node;
import javax.jcr.NodeIterator;

import org.apache.commons.lang3.StringUtils;

public final class WMTSResourceProvider implements IResourceProvider {

	private static final Logger LOGGER = LoggerFactory.getLogger(WMTSResourceProvider.class);

	@Override
	public List<WMTSResource> listResource() {
		List<WMTSResource> wmtsResources = new ArrayList<>();
		try (Session session = Repository.login()) {
			List<String> resources = session.listResource("/", "mi:NamedWMTSLayer", true);
			LOGGER.debug("NamedWMTS Layers: {}", resources);
			for (String resource : resources) {
				LOGGER.debug("Processing NamedWMTS Layer: {}", resource);
				IWMTSLayer wmtsLayer = (IWMTSLayer) session.getResource(resource, null);

				// Layers without an identifier are skipped here, so they never reach the duplicate
				// check.
				if (StringUtils.isBlank(wmtsLayer.getIdentifier())) {
					LOGGER.warn("identifier is missing in NamedWMTSLayer: {}", resource);
					continue; 
				}

				IMetadataRecord metadataRecord = null;
				// Missing metadata is not fatal; the record stays null and the layer is still
				// published.
				try {
					String metadataPath = MetadataUtilities.getMetadataPathForResource(resource, session);
					IResourceMetadata resourceMetadata = (IResourceMetadata) session.getResource(metadataPath, null);

					metadataRecord = resourceMetadata.getRecord();
				} catch (Exception ex) {
					LOGGER.warn("Metadata for NamedWMTSLayer: {} not found in the repository.", resource);
				}

				String tilePath = wmtsLayer.getNamedTilePath();
				LOGGER.debug("Using NamedTile: {}", tilePath);
				// A missing or invalid tile only drops this layer, with a logged warning, so one
				// bad layer cannot fail the whole listing.
				try {
					ITileDefinition namedTile = getTileDefinition(session, tilePath, resource);

					WMTSResource wmtsResource = new WMTSResource(wmtsLayer, namedTile, metadataRecord);
					wmtsResources.add(wmtsResource);
				} catch (Exception ex) {
					LOGGER.warn(ex.getMessage(), ex);
				}
			}
		} catch (Exception ex) {
			// Failures outside the per-layer handlers, such as login or loading the layer itself,
			// abort the listing as an internal server error.
			throw new WMTSRuntimeException(ex, WMTSHttpCodeType.INTERNAL_SERVER_ERROR);
		}
		// Runs only over the layers that survived the earlier skips.
		validateDuplicateIdentifier(wmtsResources);

		return wmtsResources;
	}

	/**
	 * The first path seen for each identifier is remembered; on a repeat, a list seeded with that
	 * first path is created and each later path is appended. Example: identifier A at /x, /y and
	 * /z gives {A: [/x, /y, /z]}. A single exception lists every duplicate once the scan is done.
	 */
	void validateDuplicateIdentifier(List<WMTSResource> wmtsResources) {
		Map<String, String> uniqueKeyElements = new HashMap<>(wmtsResources.size());
		Map<String, List<String>> wmtsLayerWithDuplicateIdentifiers = new HashMap<>(1, 5f);
		for (WMTSResource resource : wmtsResources) {
			IWMTSLayer wmtsLayer = resource.getWMTSLayer();
			String identifier = wmtsLayer.getIdentifier();
			String wmtsLayerPath = ((NamedWMTSLayer) wmtsLayer).getPath();

			if (!uniqueKeyElements.containsKey(identifier)) {
				uniqueKeyElements.put(identifier, wmtsLayerPath);
				continue;
			}

			List<String> duplicateWMTSLayers = wmtsLayerWithDuplicateIdentifiers.get(identifier);
			if (duplicateWMTSLayers == null) {
				duplicateWMTSLayers = new ArrayList<>();
				duplicateWMTSLayers.add(uniqueKeyElements.get(identifier));
				wmtsLayerWithDuplicateIdentifiers.put(identifier, duplicateWMTSLayers);
			}
			duplicateWMTSLayers.add(wmtsLayerPath);
		}

		if (!wmtsLayerWithDuplicateIdentifiers.isEmpty()) {
			throw new DuplicateWMTSLayerIdentifierException(wmtsLayerWithDuplicateIdentifiers);
		}
	}

	@Override
	public ITileDefinition getTileDefinition(String identifier) {
		ITileDefinition namedTile = null;
		try (Session session = Repository.login()) {
			// identifier could have single quote.
			String escapedPath = RepositoryUtilities.escapeXPathLiteral(identifier);
			// The identifier goes inside a quoted XPath literal, so it must be escaped first.
			String xpath = "//element(*, mi:NamedWMTSLayer)[jcr:content/mi:wmtsLayerIdentifier='" + escapedPath + "']";
			NodeIterator nodeIterator = JCRUtilities.searchNodes(session.getJCRSession(), xpath);

			String[] tileReference = null;
			Node node = null;
			if (nodeIterator.hasNext()) { // first entry
				node = nodeIterator.nextNode();
				tileReference = JCRUtilities.getStringArrayPropertyFromContentNode(node, "mi:references");
			}

			// A second match means the identifier is not unique, so the paths of all matches,
			// including the first, are reported.
			if (nodeIterator.hasNext()) { // more than one
				List<String> wmtsLayers = new ArrayList<>();
				wmtsLayers.add(JCRUtilities.getPath(node));
				while (nodeIterator.hasNext()) {
					wmtsLayers.add(JCRUtilities.getPath(nodeIterator.nextNode()));
				}
				throw new DuplicateWMTSLayerIdentifierException(identifier, wmtsLayers);
			}
			// No match means an unknown layer; a match without references means the layer has no
			// tile.
			if (node == null)
				throw new InvalidWMTSLayerException(identifier);
			if (tileReference == null || tileReference.length == 0)
				throw new MissingWMTSTileException(JCRUtilities.getPath(node));

			// Only the first reference is used as the tile path.
			namedTile = getTileDefinition(session, tileReference[0], JCRUtilities.getPath(node));
		} catch (WMTSRuntimeException e) {
			throw e; 
		} catch (Exception e) {
			throw new WMTSRuntimeException(e, WMTSHttpCodeType.INTERNAL_SERVER_ERROR); 
		} 
		return namedTile;
	}
	
	/**
	 * Any failure to load or cast the resource becomes a MissingWMTSTileException naming both the
	 * tile path and the layer; exceptions from validateTile propagate as they are.
	 */
	private ITileDefinition getTileDefinition(Session session, String tilePath, String namedWMTSLayer) {
		LOGGER.debug("Using NamedTile: {}", tilePath);
		NamedTile namedTile;
		try {
			namedTile = (NamedTile) session.getResource(tilePath, null);
		} catch (Exception ex) {
			throw new MissingWMTSTileException(ex, tilePath, namedWMTSLayer);
		}
		NamedTileValidator.validateTile(namedTile);
		return namedTile;
	}
}
