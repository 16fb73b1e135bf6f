/*
 * Tests the Vungle plug-in with games from GameCase, checking its Lua events and the ad config
 * that VunglePub logs when it plays an ad. showWhenCached builds Lua that inits with an app id and
 * calls show once, on the first cached event, and playedConfig cuts the VunglePub log down to the
 * last played config. Other tests cover the global config, the version and the functions that do
 * nothing, the error output, a click sent through a new VungleListener, and pause and resume
 * reaching the SDK.
 */
package plugin.elleria.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.GameCase;
import com.vungle.publisher.VunglePub;

import org.junit.Test;

public class VungleTest extends GameCase {
	/** Inits with an app id and shows the options once the first ad is cached. */
	private static String showWhenCached(String options) {
		// The shown flag is needed because another cached event follows a played ad; without it
		// show would run again on that event.
		return "local vungle = require 'plugin.elleria.vungle'\n"
				+ "local shown = false\n"
				+ "vungle.init{ appID = 'app-1', listener = function(event)\n"
				+ "  listener(event)\n"
				+ "  if event.response == 'cached' and not shown then\n"
				+ "    shown = true\n"
				+ "    print('show', vungle.show" + options + ")\n"
				+ "  end\n"
				+ "end }\n";
	}

	private static String playedConfig() {
		String log = logged("VunglePub");
		// lastIndexOf picks the last played config, so earlier plays in the test don't match;
		// substring throws if no ad was played at all.
		return log.substring(log.lastIndexOf("Playing an ad with config"));
	}

	@Test
	public void initCachesAnAd() throws Exception {
		String out = play("local vungle = require 'plugin.elleria.vungle'\n"
				+ "vungle.init{ appID = 'app-1', listener = function(event)\n"
				+ "  listener(event)\n"
				+ "  print('cached', vungle.hasCachedInterstitial())\n"
				+ "end }\n");
		// Only init is called, yet a cached event follows, so init itself caches an ad.
		assertEquals("{name=vungle, response=cached, type=interstitial}\ncached\ttrue\n", out);
	}

	@Test
	public void showPlaysTheAdWithItsOptions() throws Exception {
		String out = play(showWhenCached("{ incentivized = true, orientations = 'landscape', incentivizedUser = 'player-1',"
				+ " placement = 'level-end', extraInfo = { extra1 = 'a', extra8 = 'h' } }"));
		// show returns true, then the ad reports notcached, willDisplay, didView with 15000 of
		// 15000 watched, and didDismiss.
		assertTrue(out, out.contains("show\ttrue\n"
				+ "{name=vungle, response=notcached, type=interstitial}\n"
				+ "{name=vungle, response=willDisplay, type=interstitial}\n"
				+ "{completed=true, duration=15000, name=vungle, response=didView, type=interstitial, watched=15000}\n"
				+ "{name=vungle, response=didDismiss, type=interstitial}\n"));
		String config = playedConfig();
		// 'landscape' is expected to become orientation=matchVideo; the other options and extras
		// appear under the names listed.
		for (String setting : new String[] {"incentivized=true", "orientation=matchVideo", "incentivizedUserId=player-1",
				"placement=level-end", "extra1=a", "extra8=h"}) {
			assertTrue(config, config.contains(setting));
		}
		out = run("print('played', require('plugin.elleria.vungle').show{})");
		// Right after the ad, nothing is cached, so show returns false.
		assertTrue(out, out.endsWith("played\tfalse\n"));
		// Idling five more seconds, delayed tasks included, brings the next cached event.
		out = idleFor(5);
		assertTrue(out, out.endsWith("{name=vungle, response=cached, type=interstitial}\n"));
	}

	@Test
	public void settingsChangeTheGlobalConfigOfLaterAds() throws Exception {
		play("local vungle = require 'plugin.elleria.vungle'\n"
				+ "vungle.startMuted(true)\n"
				+ "vungle.setIncentivizedAlertText('Really quit?')\n"
				+ showWhenCached("{}"));
		// startMuted and the alert text, set before init, still reach the config of the ad shown
		// later.
		assertTrue(playedConfig(), playedConfig().contains("incentivizedCancelDialogBodyText=Really quit?"));
		assertTrue(playedConfig(), playedConfig().contains("soundEnabled=false"));
	}

	@Test
	public void startMutedDefaultsToMutedAndInvertsTheFlag() throws Exception {
		String vungle = "local vungle = require 'plugin.elleria.vungle'\n";
		play(vungle + "vungle.startMuted(false)\n");
		// startMuted(false) gives soundEnabled=true, so the flag is inverted.
		assertTrue(VunglePub.getInstance().getGlobalAdConfig().toString().contains("soundEnabled=true"));
		exit();
		// Without an argument startMuted mutes; exit between the plays gives a fresh game, but
		// VunglePub.getInstance() is read the same way both times.
		play(vungle + "vungle.startMuted()\n");
		assertTrue(VunglePub.getInstance().getGlobalAdConfig().toString().contains("soundEnabled=false"));
	}

	@Test
	public void reportsItsVersionAndDoesNothingForLoggingOrDebugInfo() throws Exception {
		String out = play("local vungle = require 'plugin.elleria.vungle'\n"
				+ "print(vungle.getPluginVersion())\n"
				+ "print(select('#', vungle.enableLogging()), select('#', vungle.getDebugInfo()))\n");
		// Both select counts are 0: enableLogging and getDebugInfo return nothing.
		assertEquals("1.0.1 (SDK VungleDroid/3.3.0)\n0\t0\n", out);
	}

	@Test
	public void showOptionsIgnoreOrientationCaseAndTakeOnlyStringExtras() throws Exception {
		// 'PORTRAIT' is matched in any case and expected as autoRotate; extras that are not
		// strings, a boolean and a table here, are left out of the config.
		play(showWhenCached("{ orientations = 'PORTRAIT', extraInfo = { extra1 = 'a', extra2 = true, extra3 = {} } }"));
		String config = playedConfig();
		assertTrue(config, config.contains("orientation=autoRotate"));
		assertTrue(config, config.contains("extra1=a"));
		assertFalse(config, config.contains("extra2"));
		assertFalse(config, config.contains("extra3"));
	}

	@Test
	public void aClickedAdEndsAsAClick() throws Exception {
		play("local vungle = require 'plugin.elleria.vungle'\nvungle.init{ appID = 'app-1', listener = listener }\n");
		// A VungleListener made by the test, not by the plug-in, still reaches the Lua listener
		// given to init, and onAdEnd(true) is reported as didClick.
		new VungleListener().onAdEnd(true);
		assertTrue(idle().endsWith("{name=vungle, response=didClick, type=interstitial}\n"));
	}

	@Test
	public void initAndShowErrors() throws Exception {
		String out = play("local vungle = require 'plugin.elleria.vungle'\n"
				+ "print('before init', select('#', vungle.show{}))\n"
				+ "vungle.init()\n"
				+ "vungle.init{ appID = '', listener = listener }\n");
		// The test expects these errors in the printed output: show before init returns nothing,
		// and init with no options table reports got no value.
		assertTrue(out, out.startsWith("Error: vungle.init() hasn't been called\nbefore init\t0\n"
				+ "Error: vungle.init(), options table expected, got no value\n"));
		// An empty appID gets past the table check and is reported as a failed event quoting the
		// id.
		assertTrue(out, out.endsWith("{info=Invalid app id: '', name=vungle, response=failed, type=interstitial}\n"));
	}

	@Test
	public void pausesAndResumesTheSdkWithTheApp() throws Exception {
		play("require 'plugin.elleria.vungle'\n");
		game.pause();
		game.resume();
		// Requiring the plug-in, without init, is enough for the activity's pause and resume to
		// reach VunglePub.
		assertTrue(logged("VunglePub"), logged("VunglePub").endsWith("onPause: paused\nonResume: resumed\n"));
	}
}
