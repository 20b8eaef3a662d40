/*
 * Names the two simple-profile layer kinds: general and CRS84.
 */
package com.zalberio.midev.wmts;

public enum WMTSSimpleProfileLayerType {
	SIMPLE_PROFILE,
	SIMPLE_PROFILE_CRS84;
}
