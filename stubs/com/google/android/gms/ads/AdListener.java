/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad. Not the real SDK, which no
 * registry here serves; see README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
