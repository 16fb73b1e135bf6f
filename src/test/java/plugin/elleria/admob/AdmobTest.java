/*
 * Tests the AdMob plug-in through games that GameCase runs: each test plays Lua that requires it,
 * calls init with a listener, then cache, show or the others, and compares the events the
 * prelude's listener prints with what the plug-in logged. Some tests call methods on
 * admobHelper.admobListener directly, as the SDK would, then idle so the queued events reach Lua.
 * Calls that go wrong are checked by their log lines, and by calls that return nothing.
 */
package plugin.elleria.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.GameCase;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;

public class AdmobTest extends GameCase {
	/**
	 * Keeps the module in the local admob and passes the prelude's global listener, so appended
	 * Lua can call admob.cache and have every event printed.
	 */
	private static final String INIT = "local admob = require 'plugin.elleria.admob'\nadmob.init(listener)\n";

	@Test
	public void cachesATestInterstitialForThisDevice() throws Exception {
		String out = play("local admob = require 'plugin.elleria.admob'\n"
				+ "admob.init(function(event)\n"
				+ "  listener(event)\n"
				+ "  print('cached', admob.hasCachedInterstitial())\n"
				+ "end)\n"
				+ "admob.cache{ adType = 'interstitial', unitID = 'unit-1', testMode = true }\n"
				+ "print('cached', admob.hasCachedInterstitial())\n");
		// The print right after cache runs before the load answers, so false comes first; the
		// cached event and true follow from inside the listener.
		assertEquals("cached\tfalse\n{name=admob, response=cached, type=interstitial}\ncached\ttrue\n", out);
		// The log names the device by the uppercased cache.md5 of the id that GameCase puts in
		// Settings.Secure.
		assertTrue(logged("Ads"), logged("Ads").contains("Test ad requested for this device (" + cache.md5(ANDROID_ID).toUpperCase() + ")"));
	}

	@Test
	public void showsTheCachedInterstitial() throws Exception {
		String out = play("local admob = require 'plugin.elleria.admob'\n"
				+ "admob.init(function(event)\n"
				+ "  listener(event)\n"
				+ "  if event.response == 'cached' then print('show', admob.show('interstitial')) end\n"
				+ "  if event.response == 'didDismiss' then print('shown', admob.show('interstitial')) end\n"
				+ "end)\n"
				+ "admob.cache{ adType = 'interstitial', unitID = 'unit-1' }\n");
		// endsWith skips the earlier output; after didDismiss a second show returns false because
		// the shown interstitial is no longer cached.
		assertTrue(out, out.endsWith("show\ttrue\n{name=admob, response=willDisplay, type=interstitial}\n"
				+ "{name=admob, response=didDismiss, type=interstitial}\nshown\tfalse\n"));
	}

	@Test
	public void reportsTheVersionWithTheManifestsGpsLib() throws Exception {
		String out = play("print((require 'plugin.elleria.admob').getPluginVersion())\n");
		assertEquals("1.0.1 (GPS lib 4030500)\n", out);
	}

	@Test
	public void anEmptyUnitIdFailsAsAnInvalidRequest() throws Exception {
		String out = play(INIT + "admob.cache{ adType = 'interstitial', unitID = '' }\n");
		// The test expects an empty unitID to get past cache's checks and come back from the load
		// as a failed event with info Invalid request.
		assertTrue(out, out.contains("{info=Invalid request, name=admob, response=failed, type=interstitial}"));
	}

	@Test
	public void errorCodesAreReportedAsText() throws Exception {
		play(INIT);
		AdmobListener listener = admobHelper.admobListener;
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// 99 matches none of the AdRequest codes, so it is expected as Unknown error; each call
		// only queues its event, and the idle below lets all five reach Lua.
		listener.onAdFailedToLoad(99);
		String out = idle();
		for (String info : new String[] {"Internal error", "Invalid request", "Network Error", "No fill", "Unknown error"}) {
			assertTrue(out, out.contains("{info=" + info + ", name=admob, response=failed, type=interstitial}"));
		}
	}

	@Test
	public void leavingTheAppThroughTheAdIsAClick() throws Exception {
		play(INIT);
		// Leaving the app from the ad is expected to reach Lua as didClick.
		admobHelper.admobListener.onAdLeftApplication();
		String out = idle();
		assertTrue(out, out.contains("{name=admob, response=didClick, type=interstitial}"));
	}

	/**
	 * A digest is 32 hex digits; written without padding, bytes below 0x10 would lose their
	 * leading zero and the string would come out short.
	 */
	@Test
	public void md5PadsEachByteToTwoHexDigits() {
		// The MD5 of "" has the bytes 0x00, 0x04 and 0x09.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", cache.md5(""));
	}

	@Test
	public void cacheChecksInitAndItsOptions() throws Exception {
		// Five faulty cache calls give four log lines: before init, a string instead of a table,
		// no adType and no unitID; the banner adType logs nothing.
		String out = play("local admob = require 'plugin.elleria.admob'\n"
				+ "admob.cache{ adType = 'interstitial', unitID = 'unit-1' }\n"
				+ "admob.init(listener)\n"
				+ "admob.cache('interstitial')\n"
				+ "admob.cache{ unitID = 'unit-1' }\n"
				+ "admob.cache{ adType = 'interstitial' }\n"
				+ "admob.cache{ adType = 'banner', unitID = 'unit-1' }\n");
		assertEquals("Error: admob.init() hasn't been called\n"
				+ "Error: admob.cache() options table expected\n"
				+ "Error: admob.cache() adType expected\n"
				+ "Error: admob.cache() unit id expected\n", logged("Corona-AdMob"));
		// None of the calls prints an event or leaves an interstitial behind.
		assertEquals("", out);
		assertEquals(null, admobHelper.interstitial);
	}

	@Test
	public void showChecksInitAndTheAdType() throws Exception {
		// select('#', ...) counts returned values, so a show that returns nothing (0) differs from
		// one returning nil or false.
		String out = play("local admob = require 'plugin.elleria.admob'\n"
				+ "print('before init', select('#', admob.show('interstitial')))\n"
				+ "admob.init(listener)\n"
				+ "print('not a string', select('#', admob.show({})))\n"
				+ "print('nothing cached', admob.show('interstitial'))\n");
		// Before init and with a non-string ad type show returns nothing; with nothing cached it
		// returns false.
		assertEquals("before init\t0\nnot a string\t0\nnothing cached\tfalse\n", out);
		assertEquals("Error: admob.init() hasn't been called\nError: admob.show() ad type expected\n", logged("Corona-AdMob"));
	}
}
