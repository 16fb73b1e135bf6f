/*
 * Stand-in for Amazon Mobile Ads' AdTargetingOptions: targeting of an ad request, none here.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
