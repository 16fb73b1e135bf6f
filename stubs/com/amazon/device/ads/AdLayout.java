/*
 * Stand-in for Amazon Mobile Ads' AdLayout: a banner, a real View that the app places; a loaded
 * banner shows as a plain dark bar; destroy() stops it, and the app takes it out of its parent.
 * Not the real SDK, which no registry here serves, nor an ad service: a load is answered a moment
 * later on the main looper, failing for an empty app key and succeeding otherwise. See README.md,
 * "Stand-ins".
 */
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdLayout extends View implements Ad {
	private final AdSize adSize;
	private AdListener listener;
	private int timeout;
	private boolean destroyed = false;

	public AdLayout(Context context, AdSize adSize) {
		super(context);
		this.adSize = adSize;
		setLayoutParams(new FrameLayout.LayoutParams(adSize.width, adSize.height));
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void loadAd(AdTargetingOptions options) {
		AdRegistration.log("Loading a " + adSize + " banner at (" + getX() + ", " + getY() + "), timeout " + timeout + " ms" + (AdRegistration.testing ? ", a test ad" : ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				AdError error = AdRegistration.checkRequest();
				if (error != null) {
					listener.onAdFailedToLoad(AdLayout.this, error);
				} else {
					setBackgroundColor(Color.DKGRAY);
					listener.onAdLoaded(AdLayout.this, new AdProperties(AdProperties.AdType.BANNER));
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		AdRegistration.log("Banner destroyed");
	}
}
