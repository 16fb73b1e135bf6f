/*
 * Stand-in for Amazon Mobile Ads' AdListener: the callbacks of an ad.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

public interface AdListener {
	void onAdLoaded(Ad ad, AdProperties adProperties);

	void onAdFailedToLoad(Ad ad, AdError error);

	void onAdExpanded(Ad ad);

	void onAdCollapsed(Ad ad);

	void onAdDismissed(Ad ad);
}
