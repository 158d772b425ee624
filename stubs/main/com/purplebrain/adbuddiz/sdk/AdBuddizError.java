// Stand-in for the AdBuddiz SDK: why an ad was not shown.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	/**
	 * Only one constant here; the SDK's enum has more.
	 */
	NO_AD_CACHED
}
