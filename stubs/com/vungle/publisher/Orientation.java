/*
 * Stand-in for the Vungle SDK's Orientation: how an ad's video turns with the device.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.vungle.publisher;

public enum Orientation {
	autoRotate, matchVideo
}
