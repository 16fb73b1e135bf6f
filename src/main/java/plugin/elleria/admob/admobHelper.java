/*
 * Shared static state: init sets the Lua state, the listener reference and the ad listener, and
 * each cache call replaces the interstitial.
 */
package plugin.elleria.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;

public class admobHelper {
	public static String logTag = "Corona-AdMob";
	public static String pluginVersion = "1.0.1";
	public static InterstitialAd interstitial = null;
	public static AdmobListener admobListener = null;
	public static LuaState luaState = null;
	public static int listenerRef = 0;
}
