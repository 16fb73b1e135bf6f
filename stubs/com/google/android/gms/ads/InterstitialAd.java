/*
 * Stand-in for Google Mobile Ads' InterstitialAd, a full-screen ad. Not the real SDK, which no
 * registry here serves, nor an ad service: a load is answered a moment later on the main looper,
 * failing with ERROR_CODE_INVALID_REQUEST for an empty ad unit id and succeeding otherwise;
 * showing a loaded ad opens and closes it. See README.md, "Stand-ins".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class InterstitialAd {
	private static final String TAG = "Ads";

	private final Context context;
	private AdListener adListener = new AdListener() {
	};
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** This device's test id: the uppercase hex MD5 of its ANDROID_ID. */
	private String deviceId() throws NoSuchAlgorithmException {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			return null;
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
		return String.format("%032X", new BigInteger(1, digest));
	}

	public void loadAd(final AdRequest request) {
		loaded = false;
		try {
			String deviceId = deviceId();
			if (request.isTestDevice(deviceId)) {
				Log.i(TAG, "Test ad requested for this device (" + deviceId + ")");
			} else {
				Log.i(TAG, "Live ad requested: this device (" + deviceId + ") is not a test device of the request");
			}
		} catch (NoSuchAlgorithmException ex) {
			Log.e(TAG, "No MD5", ex);
		}
		Log.i(TAG, "Loading an interstitial for ad unit '" + adUnitId + "'");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					Log.w(TAG, "Invalid request: the ad unit id is empty");
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				} else {
					loaded = true;
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.w(TAG, "The interstitial is not loaded yet");
			return;
		}
		loaded = false;
		Log.i(TAG, "Showing the interstitial of ad unit '" + adUnitId + "', then closing it");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdOpened();
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdClosed();
			}
		});
	}
}
