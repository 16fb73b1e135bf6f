/*
 * Stand-in for Amazon Mobile Ads' Ad: an ad, a banner (AdLayout) or an InterstitialAd.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

public interface Ad {
}
