/*
 * Stand-in for Amazon Mobile Ads' AdProperties: what kind of ad was loaded.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

public final class AdProperties {
	public enum AdType {
		BANNER, INTERSTITIAL
	}

	private final AdType adType;

	AdProperties(AdType adType) {
		this.adType = adType;
	}

	public AdType getAdType() {
		return adType;
	}
}
