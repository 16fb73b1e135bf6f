/*
 * Stand-in for Amazon Mobile Ads' AdSize: a banner's size in pixels. SIZE_AUTO fills the width.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

import android.view.ViewGroup;

public final class AdSize {
	public static final AdSize SIZE_AUTO = new AdSize("SIZE_AUTO", ViewGroup.LayoutParams.MATCH_PARENT, 50);
	public static final AdSize SIZE_300x50 = new AdSize("SIZE_300x50", 300, 50);
	public static final AdSize SIZE_320x50 = new AdSize("SIZE_320x50", 320, 50);
	public static final AdSize SIZE_300x250 = new AdSize("SIZE_300x250", 300, 250);
	public static final AdSize SIZE_600x90 = new AdSize("SIZE_600x90", 600, 90);
	public static final AdSize SIZE_728x90 = new AdSize("SIZE_728x90", 728, 90);
	public static final AdSize SIZE_1024x50 = new AdSize("SIZE_1024x50", 1024, 50);

	private final String name;
	final int width;
	final int height;

	private AdSize(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return name;
	}
}
