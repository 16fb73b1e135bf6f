/*
 * Stand-in for the Vungle SDK's EventListener: the callbacks of its ads.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.vungle.publisher;

public interface EventListener {
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onAdEnd(boolean wasCallToActionClicked);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdUnavailable(String message);
}
