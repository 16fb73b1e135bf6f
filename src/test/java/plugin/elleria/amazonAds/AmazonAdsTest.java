/*
 * Tests the Amazon ads plug-in against the com.amazon.device.ads classes under stubs, whose loads
 * are answered on the main looper and whose AdRegistration logs under AmazonMobileAds. Tests play
 * Lua that inits with a key and test mode, then show banners or cache and show interstitials, and
 * check the events the prelude's listener prints, the banner in the activity's overlay view and
 * the Loading lines the stubs log. LetterboxedActivity shifts Corona points to test banner
 * placement, and the plug-in's LuaLoader, found through runtimeListener, is called as the SDK
 * would call it.
 */
package plugin.elleria.amazonAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdLayout;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.GameCase;

import org.junit.Test;

public class AmazonAdsTest extends GameCase {
	/**
	 * testMode = true turns on both logging and test ads, and AdRegistration.log writes only while
	 * logging is on, so the Loading lines that loads() reads appear only after this init.
	 */
	private static final String INIT = "local amazonAds = require 'plugin.elleria.amazonAds'\n"
			+ "amazonAds.init({ appKey = 'key-1', testMode = true }, listener)\n";

	/** A letterboxed screen: Corona's point (0, 0) is Android's (40, 60). */
	public static class LetterboxedActivity extends CoronaActivity {
		@Override
		public Point convertCoronaPointToAndroidPoint(int x, int y) {
			// Corona (0, 50) becomes Android (40, 110).
			return new Point(x + 40, y + 60);
		}
	}

	private View banner() {
		// Exactly one child, so the test fails if no banner was added or an earlier one was left
		// in the overlay.
		assertEquals(1, activity().getOverlayView().getChildCount());
		return activity().getOverlayView().getChildAt(0);
	}

	private static String loads() {
		// (?m) makes ^ match at each line start, and the lookahead removes every line not starting
		// with Loading, such as the key, logging and test-ad lines init writes.
		return logged("AmazonMobileAds").replaceAll("(?m)^(?!Loading).*\n", "");
	}

	@Test
	public void initSetsTheKeyLoggingAndTestAds() throws Exception {
		play("(require 'plugin.elleria.amazonAds').init({ appKey = 'key-2', testMode = false }, listener)\n");
		// testMode = false turns both logging and test ads off, so only the three setter lines are
		// logged.
		assertEquals("Application key set: 'key-2'\nLogging disabled\nTest ads disabled\n", logged("AmazonMobileAds"));
	}

	@Test
	public void showsABannerInTheOverlayAndHidesIt() throws Exception {
		String out = play(INIT + "amazonAds.show{ size = 'SIZE_320x50', x = 10, y = 100 }\n");
		// The stub posts its load answer to the main looper, so the loaded event is printed during
		// play's idle.
		assertEquals("{isError=false, name=amazonAds, phase=loaded, result=BANNER, type=banner}\n", out);
		assertTrue(banner() instanceof AdLayout);
		assertEquals(10f, banner().getX(), 0f);
		assertEquals(100f, banner().getY(), 0f);
		run("require('plugin.elleria.amazonAds').hide()");
		assertEquals(0, activity().getOverlayView().getChildCount());
	}

	@Test
	public void cachesAnInterstitialAndShowsIt() throws Exception {
		// The second init replaces the listener with one that shows the interstitial once loaded;
		// the stub's showAd posts onAdDismissed, which arrives with an empty result.
		String out = play(INIT
				+ "amazonAds.init({}, function(event)\n"
				+ "  listener(event)\n"
				+ "  if event.phase == 'loaded' then amazonAds.show{ size = 'interstitial' } end\n"
				+ "end)\n"
				+ "amazonAds.cache{ timeout = 30 }\n");
		assertEquals("{isError=false, name=amazonAds, phase=loaded, result=INTERSTITIAL, type=interstitial}\n"
				+ "{isError=false, name=amazonAds, phase=dismissed, result=, type=interstitial}\n", out);
	}

	@Test
	public void reportsTheSdkAndPluginVersions() throws Exception {
		// getVersion returns two values, the SDK's version and the plug-in's, which print joins
		// with a tab.
		assertEquals("amazon-ads-stand-in-1.0\t1.0.2\n", play("print((require 'plugin.elleria.amazonAds').getVersion())\n"));
	}

	@Test
	public void aFailedLoadIsAnErrorWithCodeAndMessage() throws Exception {
		String out = play("local amazonAds = require 'plugin.elleria.amazonAds'\n"
				+ "amazonAds.init({ appKey = '' }, listener)\n"
				+ "amazonAds.show{ size = 'SIZE_300x50' }\n");
		// The empty appKey makes AdRegistration.checkRequest return REQUEST_ERROR, reported as an
		// error event whose result joins code and message.
		assertEquals("{isError=true, name=amazonAds, phase=failed, result=Code: REQUEST_ERROR,"
				+ " Message: No application key is set, type=banner}\n", out);
	}

	@Test
	public void sizeNamesIgnoreCaseAndAnUnknownOneIsAuto() throws Exception {
		play(INIT + "amazonAds.show{ size = 'SIZE_300x250' }\n"
				+ "amazonAds.show{ size = 'size_728x90' }\n"
				+ "amazonAds.show{ size = 'SIZE_9x9' }\n");
		// Size names match in any case, and SIZE_9x9 names no AdSize, so it falls back to
		// SIZE_AUTO; with no timeout given the load uses 10000 ms.
		assertEquals("Loading a SIZE_300x250 banner at (0.0, 0.0), timeout 10000 ms, a test ad\n"
				+ "Loading a SIZE_728x90 banner at (0.0, 0.0), timeout 10000 ms, a test ad\n"
				+ "Loading a SIZE_AUTO banner at (0.0, 0.0), timeout 10000 ms, a test ad\n", loads());
	}

	@Test
	public void aZeroCoordinateLeavesTheBannerWhereItIs() throws Exception {
		// x = 0 keeps the banner at X 0 instead of the mapped 40, while y = 50 becomes 50 + 60 =
		// 110.
		start(LetterboxedActivity.class, INIT + "amazonAds.show{ x = 0, y = 50 }\n");
		assertEquals(0f, banner().getX(), 0f);
		assertEquals(110f, banner().getY(), 0f);
	}

	@Test
	public void timeoutsAreSecondsRoundedThenMadeMilliseconds() throws Exception {
		// 2.6 seconds rounds to 3, giving 3000 ms; 7 seconds gives 7000 ms.
		play(INIT + "amazonAds.cache{ timeout = 2.6 }\namazonAds.show{ timeout = 7 }\n");
		assertEquals("Loading an interstitial, timeout 3000 ms, a test ad\n"
				+ "Loading a SIZE_AUTO banner at (0.0, 0.0), timeout 7000 ms, a test ad\n", loads());
	}

	@Test
	public void aReplacedInterstitialReportsAsUnknown() throws Exception {
		// Both caches run before either load answers; the test expects the first ad, no longer the
		// current interstitial, to report type unknown.
		String out = play(INIT + "amazonAds.cache()\namazonAds.cache()\n");
		assertEquals("{isError=false, name=amazonAds, phase=loaded, result=INTERSTITIAL, type=unknown}\n"
				+ "{isError=false, name=amazonAds, phase=loaded, result=INTERSTITIAL, type=interstitial}\n", out);
	}

	@Test
	public void anExpandingBannerReportsExpandedAndCollapsed() throws Exception {
		start(CoronaActivity.class, INIT + "amazonAds.show{ size = 'SIZE_300x250' }\n");
		// The LuaLoader is registered as a runtime listener once the game requires the plug-in,
		// and it takes the SDK's AdListener calls.
		LuaLoader loader = runtimeListener(LuaLoader.class);
		loader.onAdExpanded((Ad) banner());
		loader.onAdCollapsed((Ad) banner());
		// idle() is called twice only so the message and the check see the same printed text.
		assertTrue(idle(), idle().endsWith("{isError=false, name=amazonAds, phase=expanded, result=, type=banner}\n"
				+ "{isError=false, name=amazonAds, phase=collapsed, result=, type=banner}\n"));
	}

	@Test
	public void eventsAreDroppedBeforeInit() throws Exception {
		assertEquals("", play("(require 'plugin.elleria.amazonAds').show{ size = 'SIZE_320x50' }\n"));
		assertEquals("", run(INIT));
	}

	@Test
	public void exitDropsTheListenerAndTheAds() throws Exception {
		String out = play(INIT + "amazonAds.cache()\n");
		exit();
		// The next game's first listener reference is the one the exited game's amazonAds had.
		String next = play("(require 'plugin.elleria.admob').init(listener)\n"
				+ "local amazonAds = require 'plugin.elleria.amazonAds'\n"
				+ "amazonAds.show{ size = 'interstitial' }\n"
				+ "amazonAds.show{ size = 'SIZE_320x50' }\n");
		// printed grows over the whole test, so next equals out only if the second game printed
		// nothing: the interstitial show finds none loaded, and the banner's events have no
		// amazonAds listener to reach.
		assertEquals(out, next);
		// The interstitial the exited game cached is gone, so show has nothing to show.
		assertTrue(logged("AmazonMobileAds"), logged("AmazonMobileAds").contains("No interstitial is loaded to show\n"));
	}
}
