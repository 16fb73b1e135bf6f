/*
 * Stand-in for Amazon Mobile Ads' AdError: why an ad failed to load.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.amazon.device.ads;

public final class AdError {
	public enum ErrorCode {
		REQUEST_ERROR
	}

	private final ErrorCode code;
	private final String message;

	AdError(ErrorCode code, String message) {
		this.code = code;
		this.message = message;
	}

	public ErrorCode getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
