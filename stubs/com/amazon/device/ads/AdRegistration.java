/*
 * Stand-in for Amazon Mobile Ads' AdRegistration: the app key, logging and test ads, for every
 * ad of the app. Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {
	static final String TAG = "AmazonMobileAds";

	private static String appKey = null;
	private static boolean logging = false;
	/** Whether test ads are asked for. */
	static boolean testing = false;

	private AdRegistration() {
	}

	public static void setAppKey(String key) {
		appKey = key;
		Log.i(TAG, "Application key set: '" + key + "'");
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
		Log.i(TAG, "Logging " + (enable ? "enabled" : "disabled"));
	}

	public static void enableTesting(boolean enable) {
		testing = enable;
		Log.i(TAG, "Test ads " + (enable ? "enabled" : "disabled"));
	}

	public static String getVersion() {
		return "amazon-ads-stand-in-1.0";
	}

	/** Why a load fails, or null when it can go ahead: the app key must not be empty. */
	static AdError checkRequest() {
		if (appKey == null || appKey.isEmpty()) {
			return new AdError(AdError.ErrorCode.REQUEST_ERROR, "No application key is set");
		}
		return null;
	}

	/** Logs what the SDK does, while logging is enabled. */
	static void log(String message) {
		if (logging) {
			Log.d(TAG, message);
		}
	}
}
