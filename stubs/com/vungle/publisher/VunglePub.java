/*
 * Stand-in for the Vungle SDK's VunglePub, the one SDK instance. Not the real SDK, which no
 * registry here serves, nor an ad service: init starts over for the app id and is answered a
 * moment later on the main looper, failing for an empty app id and making an ad playable otherwise. An ad plays with the global
 * config overlaid by the show's config, watched to its end; the next ad is ready a delay later, as
 * after a download. See README.md, "Stand-ins".
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
	private static final String TAG = "VunglePub";
	/** How long the next ad takes to be ready after one has played. */
	private static final long NEXT_AD_DELAY_MS = 3000;
	private static final int VIDEO_DURATION_MS = 15000;
	private static final VunglePub instance = new VunglePub();

	private final AdConfig globalAdConfig = new AdConfig();
	private EventListener[] eventListeners = new EventListener[0];
	private boolean adPlayable = false;

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return instance;
	}

	private static void post(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}

	public void init(Context context, final String appId) {
		Log.i(TAG, "init with app id '" + appId + "'");
		adPlayable = false;
		post(new Runnable() {
			@Override
			public void run() {
				if (appId == null || appId.isEmpty()) {
					for (EventListener listener : eventListeners) {
						listener.onAdUnavailable("Invalid app id: '" + appId + "'");
					}
				} else {
					setAdPlayable(true);
				}
			}
		}, 0);
	}

	public void setEventListeners(EventListener... listeners) {
		eventListeners = listeners;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public boolean isAdPlayable() {
		return adPlayable;
	}

	private void setAdPlayable(boolean playable) {
		if (adPlayable != playable) {
			adPlayable = playable;
			for (EventListener listener : eventListeners) {
				listener.onAdPlayableChanged(playable);
			}
		}
	}

	public void playAd(AdConfig overrideConfig) {
		if (!adPlayable) {
			post(new Runnable() {
				@Override
				public void run() {
					for (EventListener listener : eventListeners) {
						listener.onAdUnavailable("No ad is ready to play");
					}
				}
			}, 0);
			return;
		}
		Log.i(TAG, "Playing an ad with config " + globalAdConfig.overlaidWith(overrideConfig));
		setAdPlayable(false);
		post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : eventListeners) {
					listener.onAdStart();
					listener.onVideoView(true, VIDEO_DURATION_MS, VIDEO_DURATION_MS);
					listener.onAdEnd(false);
				}
			}
		}, 0);
		post(new Runnable() {
			@Override
			public void run() {
				setAdPlayable(true);
			}
		}, NEXT_AD_DELAY_MS);
	}

	public void onPause() {
		Log.i(TAG, "onPause: paused");
	}

	public void onResume() {
		Log.i(TAG, "onResume: resumed");
	}
}
