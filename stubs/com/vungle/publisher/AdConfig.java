/*
 * Stand-in for the Vungle SDK's AdConfig: the settings an ad plays with. Only what was set is
 * kept, so a show's config overlays the global one setting by setting.
 * Not the real SDK, which no registry here serves; see README.md, "Stand-ins".
 */
package com.vungle.publisher;

import java.util.Map;
import java.util.TreeMap;

public class AdConfig {
	private final Map<String, Object> settings = new TreeMap<String, Object>();

	public void setIncentivized(boolean incentivized) {
		settings.put("incentivized", incentivized);
	}

	public void setOrientation(Orientation orientation) {
		settings.put("orientation", orientation);
	}

	public void setIncentivizedUserId(String userId) {
		settings.put("incentivizedUserId", userId);
	}

	public void setIncentivizedCancelDialogBodyText(String text) {
		settings.put("incentivizedCancelDialogBodyText", text);
	}

	public void setPlacement(String placement) {
		settings.put("placement", placement);
	}

	public void setSoundEnabled(boolean soundEnabled) {
		settings.put("soundEnabled", soundEnabled);
	}

	public void setExtra1(String extra) {
		settings.put("extra1", extra);
	}

	public void setExtra2(String extra) {
		settings.put("extra2", extra);
	}

	public void setExtra3(String extra) {
		settings.put("extra3", extra);
	}

	public void setExtra4(String extra) {
		settings.put("extra4", extra);
	}

	public void setExtra5(String extra) {
		settings.put("extra5", extra);
	}

	public void setExtra6(String extra) {
		settings.put("extra6", extra);
	}

	public void setExtra7(String extra) {
		settings.put("extra7", extra);
	}

	public void setExtra8(String extra) {
		settings.put("extra8", extra);
	}

	/** This config with each setting of override put over it. */
	AdConfig overlaidWith(AdConfig override) {
		AdConfig merged = new AdConfig();
		merged.settings.putAll(settings);
		merged.settings.putAll(override.settings);
		return merged;
	}

	@Override
	public String toString() {
		return settings.toString();
	}
}
