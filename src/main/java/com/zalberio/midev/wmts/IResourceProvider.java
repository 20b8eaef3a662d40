/*
 * Supplies the WMTS resources to publish and looks up tile definitions by layer identifier.
 */
package com.zalberio.midev.wmts;

import com.zalberio.midev.maptiling.ITileDefinition;

import java.util.List;

public interface IResourceProvider {

	List<WMTSResource> listResource();

	ITileDefinition getTileDefinition(String wmtsLayerIdentifier);
}
