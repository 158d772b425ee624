// Stand-in for the AdBuddiz SDK: caches one ad when a publisher key is set, and shows it once.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
	private static String publisherKey;
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	private AdBuddiz() {
	}

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	public static void cacheAds(Activity activity) {
		if (publisherKey == null || publisherKey.isEmpty()) return;
		// Caches at once inside the call, with no network request, unlike the SDK, which fetches
		// ads asynchronously.
		cached = true;
		if (delegate != null) delegate.didCacheAd();
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		boolean shown = cached;
		cached = false;
		if (delegate == null) return;
		if (shown) delegate.didShowAd();
		else delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
	}
}
