/*
 * Stand-in for Amazon Mobile Ads' InterstitialAd, a full-screen ad; showing a loaded one opens it
 * and closes it.
 * Not the real SDK, which no registry here serves, nor an ad service: a load is answered a moment
 * later on the main looper, failing for an empty app key and succeeding otherwise. See README.md,
 * "Stand-ins".
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;
	private int timeout;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void loadAd(AdTargetingOptions options) {
		AdRegistration.log("Loading an interstitial, timeout " + timeout + " ms" + (AdRegistration.testing ? ", a test ad" : ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdError error = AdRegistration.checkRequest();
				if (error != null) {
					listener.onAdFailedToLoad(InterstitialAd.this, error);
				} else {
					loaded = true;
					listener.onAdLoaded(InterstitialAd.this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
				}
			}
		});
	}

	public boolean showAd() {
		if (!loaded) {
			Log.w(AdRegistration.TAG, "No interstitial is loaded to show");
			return false;
		}
		loaded = false;
		AdRegistration.log("Showing the interstitial, then closing it");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed(InterstitialAd.this);
			}
		});
		return true;
	}
}
